package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Stand-in for Minecraft's AbstractWidget, which can't be had here: a button at x, y that draws
 * its label in brackets.
 */
public abstract class AbstractWidget {
    private final int x;
    private final int y;
    private Component message;

    protected AbstractWidget(int x, int y, Component message) {
        this.x = x;
        this.y = y;
        this.message = message;
    }

    public void m_93666_(Component message) {
        this.message = message;
    }

    /**
     * Stand-in only: the label shown.
     */
    public String label() {
        return message.getString();
    }

    /**
     * Stand-in only: a click.
     */
    public abstract void press();

    public void render(GuiGraphics graphics) {
        graphics.m_280488_(null, "[" + label() + "]", x, y, 0xFFFFFF);
    }
}
