package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.network.chat.Component;

/**
 * Stand-in for Minecraft's CycleButton, which can't be had here: a press moves to the next value
 * and calls OnValueChange; the label is the name and the value, ON or OFF.
 */
public class CycleButton<T> extends AbstractWidget {
    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    private final Component name;
    private final List<T> values;
    private final OnValueChange<T> onValueChange;
    private T value;

    private CycleButton(int x, int y, Component name, List<T> values, T value, OnValueChange<T> onValueChange) {
        super(x, y, name);
        this.name = name;
        this.values = values;
        this.value = value;
        this.onValueChange = onValueChange;
        m_93666_(message());
    }

    public static Builder<Boolean> m_168916_(boolean initial) {
        return new Builder<>(List.of(true, false), initial);
    }

    @Override
    public void press() {
        value = values.get((values.indexOf(value) + 1) % values.size());
        m_93666_(message());
        onValueChange.onValueChange(this, value);
    }

    private Component message() {
        // Name and ON or OFF are joined with nothing between them here, while Minecraft's
        // CycleButton shows the name, a colon and a space, then the value.
        return Component.m_237113_(name.getString() + (Boolean.TRUE.equals(value) ? "ON" : "OFF"));
    }

    public static class Builder<T> {
        private final List<T> values;
        private final T initial;

        private Builder(List<T> values, T initial) {
            this.values = values;
            this.initial = initial;
        }

        public CycleButton<T> m_168936_(int x, int y, int width, int height, Component name, OnValueChange<T> onValueChange) {
            return new CycleButton<>(x, y, name, values, initial, onValueChange);
        }
    }
}
