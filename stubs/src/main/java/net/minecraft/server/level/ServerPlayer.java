package net.minecraft.server.level;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.chat.Component;

/**
 * Stand-in for Minecraft's ServerPlayer, which can't be had here: it keeps and prints the
 * messages the server sends it.
 */
public class ServerPlayer {
    private final String name;
    public final List<String> received = new CopyOnWriteArrayList<>();

    public ServerPlayer(String name) {
        this.name = name;
    }

    public void m_213846_(Component message) {
        received.add(message.getString());
        System.out.println("[To " + name + "] " + message.getString());
    }
}
