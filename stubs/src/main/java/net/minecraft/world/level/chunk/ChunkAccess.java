package net.minecraft.world.level.chunk;

import java.util.List;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.StructureSet;

/**
 * Stand-in for Minecraft's ChunkAccess, which can't be had here: a chunk and the structures placed
 * in it.
 */
public class ChunkAccess {
    public final ChunkPos pos;
    public final List<StructureSet.StructureSelectionEntry> structures;

    public ChunkAccess(ChunkPos pos, List<StructureSet.StructureSelectionEntry> structures) {
        this.pos = pos;
        this.structures = structures;
    }
}
