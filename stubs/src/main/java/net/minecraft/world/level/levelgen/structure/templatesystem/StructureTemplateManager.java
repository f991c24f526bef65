package net.minecraft.world.level.levelgen.structure.templatesystem;

/**
 * Stand-in for Minecraft's StructureTemplateManager, which can't be had here; the mod only passes
 * it on.
 */
public class StructureTemplateManager {
}
