/*
 * Builds a readable label for an entity from its name text and registry id.
 */
package io.github.valtetor.tpsdetective.util;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class Util {
    public static String getEntityNameId(Entity entity) {
        final String entityName = entity.m_7755_().getString();
        final ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_());
        final String entityId = id.toString();

        // Joining with " / " keeps both parts distinguishable, since a shown name can differ from
        // the id.
        return entityName + " / " + entityId;
    }
}
