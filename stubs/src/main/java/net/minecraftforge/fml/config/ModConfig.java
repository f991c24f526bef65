package net.minecraftforge.fml.config;

/**
 * Stand-in for Forge's ModConfig, which no registry serves here.
 */
public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }
}
