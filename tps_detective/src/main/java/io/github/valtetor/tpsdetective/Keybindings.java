package io.github.valtetor.tpsdetective;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.common.util.Lazy;

/**
 * Key mappings, made on first use. INFO_SCR_KEY opens the detective screen; its default is F7
 * (GLFW code 296), which vanilla leaves free.
 */
public class Keybindings {
    public static final Lazy<KeyMapping> INFO_SCR_KEY = Lazy.of(() -> new KeyMapping(
            "key.tps_detective.info_screen", 296, "key.categories.tps_detective"));
}
