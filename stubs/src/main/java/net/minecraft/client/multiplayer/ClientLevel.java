package net.minecraft.client.multiplayer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

/**
 * Stand-in for Minecraft's ClientLevel, which can't be had here: a client-side level, with no
 * server.
 */
public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }

    @Override
    public MinecraftServer m_7654_() {
        return null;
    }
}
