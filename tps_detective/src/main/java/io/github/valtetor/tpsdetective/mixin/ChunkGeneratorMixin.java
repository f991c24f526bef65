/*
 * Hooks the start and every return of ChunkGenerator's tryGenerateStructure so that, while
 * Config.isOn is set, each attempt to place a structure is printed to standard output and reported
 * to Detective. Both hooks work out the structure's registry id in the same way, through
 * StructureUtils, so each start and its end carry the same key. The HEAD hook runs before the
 * method body and the RETURN hook after it, so Detective gets the start call before the end call.
 */
package io.github.valtetor.tpsdetective.mixin;

import io.github.valtetor.tpsdetective.Config;
import io.github.valtetor.tpsdetective.Detective;
import io.github.valtetor.tpsdetective.util.StructureUtils;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.SectionPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ChunkGenerator.class)
public abstract class ChunkGeneratorMixin {

    /**
     * HEAD injection: runs before the method's own code on every call, whatever the outcome turns
     * out to be.
     */
    @Inject(
            method = "tryGenerateStructure",
            at = @At("HEAD")
    )
    private void tickdetective$onTryGenerateStructure(StructureSet.StructureSelectionEntry entry,
                                                      StructureManager manager,
                                                      RegistryAccess registryAccess,
                                                      RandomState randomState,
                                                      StructureTemplateManager templateManager,
                                                      long seed,
                                                      ChunkAccess chunk,
                                                      ChunkPos chunkPos,
                                                      SectionPos sectionPos,
                                                      CallbackInfoReturnable<Boolean> cir) {
        // The setting is read on every call, so turning it on or off takes effect on the next
        // attempt.
        if (Config.isOn.get()) {
            // Gets the Structure held by the selection entry, which is needed to look up its
            // registry id.
            Structure structure = entry.f_210026_().m_203334_();
            // Null when the structure has no key in the structure registry.
            ResourceLocation id = StructureUtils.getStructureResLoc(registryAccess, structure);
            System.out.println("[Tick Detective] Attempting to generate structure: " + id + " in chunk " + chunkPos);

            // A null id is sent as "unknown", the same fallback that StructureUtils.getStructureId
            // uses.
            Detective.recordStructureStart(id != null ? id.toString() : "unknown");
        }
    }

    /**
     * RETURN fires at each return point after the result is set, so cir.getReturnValue() holds the
     * boolean this attempt produced.
     */
    @Inject(
            method = "tryGenerateStructure",
            at = @At("RETURN")
    )
    private void tickdetective$onStructureComplete(StructureSet.StructureSelectionEntry entry,
                                                   StructureManager manager,
                                                   RegistryAccess registryAccess,
                                                   RandomState randomState,
                                                   StructureTemplateManager templateManager,
                                                   long seed,
                                                   ChunkAccess chunk,
                                                   ChunkPos chunkPos,
                                                   SectionPos sectionPos,
                                                   CallbackInfoReturnable<Boolean> cir) {
        if (Config.isOn.get()) {
            Structure structure = entry.f_210026_().m_203334_();
            ResourceLocation id = StructureUtils.getStructureResLoc(registryAccess, structure);
            System.out.println("[Tick Detective] Completed generation for structure: " + id + " in chunk " + chunkPos +
                    " result=" + cir.getReturnValue());

            // The key is derived exactly as in the start hook, so Detective can pair the two
            // calls.
            Detective.recordStructureEnd(id != null ? id.toString() : "unknown");
        }
    }
}
