package net.minecraft.network.chat;

/**
 * Stand-in for Minecraft's TextColor, which can't be had here: a 0xRRGGBB colour.
 */
public class TextColor {
    final int value;

    private TextColor(int value) {
        this.value = value;
    }

    public static TextColor m_131266_(int rgb) {
        return new TextColor(rgb);
    }
}
