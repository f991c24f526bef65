package net.minecraft.network.chat;

/**
 * Stand-in for Minecraft's Component, which can't be had here: text, literal or translated, with
 * one colour.
 */
public interface Component {
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key);
    }

    static MutableComponent m_237119_() {
        return m_237113_("");
    }

    String getString();

    /**
     * Stand-in only: the 0xRRGGBB colour this text is drawn in, the given one where it has none.
     */
    int color(int fallback);
}
