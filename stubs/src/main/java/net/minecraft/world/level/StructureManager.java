package net.minecraft.world.level;

/**
 * Stand-in for Minecraft's StructureManager, which can't be had here; the mod only passes it on.
 */
public class StructureManager {
}
