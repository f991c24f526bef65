package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/**
 * Stand-in for Minecraft's GuiGraphics; the renderer can't be had here, so a frame is text: every
 * string drawn, with its x, y and 0xRRGGBB colour.
 */
public class GuiGraphics {
    public record Drawn(String text, int x, int y, int color) {
        @Override
        public String toString() {
            return String.format("%4d %4d #%06X %s", x, y, color, text);
        }
    }

    public final List<Drawn> drawn = new ArrayList<>();

    public void m_280430_(Font font, Component text, int x, int y, int color) {
        m_280488_(font, text.getString(), x, y, text.color(color));
    }

    public void m_280488_(Font font, String text, int x, int y, int color) {
        drawn.add(new Drawn(text, x, y, color & 0xFFFFFF));
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        m_280430_(font, text, centerX - font.m_92852_(text) / 2, y, color);
    }

    public void m_280137_(Font font, String text, int centerX, int y, int color) {
        m_280488_(font, text, centerX - font.m_92895_(text) / 2, y, color);
    }
}
