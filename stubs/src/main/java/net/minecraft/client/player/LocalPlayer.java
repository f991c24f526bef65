package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * Stand-in for Minecraft's LocalPlayer, which can't be had here: its messages go to the chat.
 */
public class LocalPlayer {
    public void m_213846_(Component message) {
        Minecraft.m_91087_().chat(message.getString());
    }
}
