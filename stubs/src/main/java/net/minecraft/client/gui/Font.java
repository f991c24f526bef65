package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/**
 * Stand-in for Minecraft's Font, which can't be had here: 6 px a character.
 */
public class Font {
    public int m_92852_(Component text) {
        return m_92895_(text.getString());
    }

    public int m_92895_(String text) {
        return text.length() * 6;
    }
}
