package net.minecraft.core;

/**
 * Stand-in for Minecraft's Holder, which can't be had here: a direct holder of a value.
 */
public class Holder<T> {
    private final T value;

    public Holder(T value) {
        this.value = value;
    }

    public T m_203334_() {
        return value;
    }
}
