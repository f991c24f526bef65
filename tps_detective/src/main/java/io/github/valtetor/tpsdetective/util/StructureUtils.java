/*
 * Turns a Structure into its registry key by looking it up in the structure registry of the given
 * RegistryAccess. getStructureId renders that key as text and gives "unknown" when there is no
 * key.
 */
package io.github.valtetor.tpsdetective.util;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.Structure;

public class StructureUtils {
    public static String getStructureId(RegistryAccess registryAccess, Structure structure) {
        ResourceLocation key = getStructureResLoc(registryAccess, structure);
        return key != null ? key.toString() : "unknown";
    }

    public static ResourceLocation getStructureResLoc(RegistryAccess registryAccess, Structure structure) {
        Registry<Structure> registry = registryAccess.m_175515_(Registries.f_256944_);
        // orElse(null) turns a structure that is not in the registry into a null key, so callers
        // get null rather than an exception.
        ResourceKey<Structure> key = registry.m_7854_(structure).orElse(null);
        return key != null ? key.m_135782_() : null;
    }
}
