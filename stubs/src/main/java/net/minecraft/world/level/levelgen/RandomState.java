package net.minecraft.world.level.levelgen;

/**
 * Stand-in for Minecraft's RandomState, which can't be had here; the mod only passes it on.
 */
public class RandomState {
}
