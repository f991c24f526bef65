package net.minecraft.network.chat;

/**
 * Stand-in for Minecraft's Style, which can't be had here: a colour or none.
 */
public class Style {
    static final Style EMPTY = new Style(null);

    private final TextColor color;

    private Style(TextColor color) {
        this.color = color;
    }

    public Style m_131148_(TextColor color) {
        return new Style(color);
    }

    int color(int fallback) {
        return color == null ? fallback : color.value;
    }
}
