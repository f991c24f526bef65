package com.mojang.blaze3d.platform;

/**
 * Stand-in for Mojang's InputConstants, which can't be had here: a key by its GLFW code.
 */
public class InputConstants {
    public static class Key {
        private final int value;

        public Key(int value) {
            this.value = value;
        }

        public int m_84873_() {
            return value;
        }
    }
}
