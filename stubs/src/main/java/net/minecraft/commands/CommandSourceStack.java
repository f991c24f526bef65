package net.minecraft.commands;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * Stand-in for Minecraft's CommandSourceStack, which can't be had here: the client's own command
 * source, whose failures go to the chat.
 */
public class CommandSourceStack {
    public void m_81352_(Component message) {
        Minecraft.m_91087_().chat(message.getString());
    }
}
