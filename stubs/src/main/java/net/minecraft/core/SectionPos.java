package net.minecraft.core;

/**
 * Stand-in for Minecraft's SectionPos, which can't be had here.
 */
public record SectionPos(int x, int y, int z) {
}
