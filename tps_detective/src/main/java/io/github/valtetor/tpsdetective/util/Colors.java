/*
 * Shared chat text colours, each built once at class load from a 24-bit RGB value for styling
 * messages.
 */
package io.github.valtetor.tpsdetective.util;

import net.minecraft.network.chat.TextColor;

public class Colors {
    public static final TextColor red = TextColor.m_131266_(0xFF5555);
    public static final TextColor orange = TextColor.m_131266_(0xFFAA00);
    public static final TextColor yellow = TextColor.m_131266_(0xFFFF55);
    public static final TextColor white = TextColor.m_131266_(0xFFFFFF);
}
