package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.Holder;

/**
 * Stand-in for Minecraft's StructureSet, which can't be had here.
 */
public class StructureSet {
    public record StructureSelectionEntry(Holder<Structure> f_210026_) {
    }
}
