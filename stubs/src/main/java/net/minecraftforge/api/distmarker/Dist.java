package net.minecraftforge.api.distmarker;

/**
 * Stand-in for Forge's Dist, which no registry serves here.
 */
public enum Dist { CLIENT, DEDICATED_SERVER }
