package net.minecraft.world.level.chunk;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * Stand-in for Minecraft's ChunkGenerator, which can't be had here: its structure step tries each
 * structure placed in the chunk through tryGenerateStructure, with the game's signature.
 */
public class ChunkGenerator {
    public void createStructures(RegistryAccess registryAccess, StructureManager manager, ChunkAccess chunk, StructureTemplateManager templateManager, long seed) {
        RandomState randomState = new RandomState();
        for (StructureSet.StructureSelectionEntry entry : chunk.structures) {
            tryGenerateStructure(entry, manager, registryAccess, randomState, templateManager, seed, chunk, chunk.pos, new SectionPos(chunk.pos.x(), 0, chunk.pos.z()));
        }
    }

    private boolean tryGenerateStructure(StructureSet.StructureSelectionEntry entry, StructureManager manager, RegistryAccess registryAccess,
                                         RandomState randomState, StructureTemplateManager templateManager, long seed,
                                         ChunkAccess chunk, ChunkPos chunkPos, SectionPos sectionPos) {
        // Each structure is placed unconditionally and true always returned, ignoring the other
        // arguments, whereas the game's version checks placement and biome and can return false.
        entry.f_210026_().m_203334_().place();
        return true;
    }
}
