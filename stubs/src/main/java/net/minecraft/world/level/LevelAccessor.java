package net.minecraft.world.level;

import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for Minecraft's LevelAccessor, which can't be had here.
 */
public interface LevelAccessor {
    MinecraftServer m_7654_();

    boolean m_5776_();
}
