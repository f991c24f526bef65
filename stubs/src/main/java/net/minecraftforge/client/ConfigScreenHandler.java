package net.minecraftforge.client;

import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/**
 * Stand-in for Forge's ConfigScreenHandler, which no registry serves here.
 */
public class ConfigScreenHandler {
    /**
     * What the Mods list's Config button opens, from the game and the screen it was pressed on.
     */
    public record ConfigScreenFactory(BiFunction<Minecraft, Screen, Screen> screenFunction) {
    }
}
