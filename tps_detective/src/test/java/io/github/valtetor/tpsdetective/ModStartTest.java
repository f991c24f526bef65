/*
 * Checks what loading the mod registers: the common config spec, a config screen factory that
 * builds ConfigScreen, the info-screen key mapping and both overlays. It also checks that each
 * translation key the mod uses resolves.
 */
package io.github.valtetor.tpsdetective;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.valtetor.tpsdetective.gui.ConfigScreen;
import io.github.valtetor.tpsdetective.gui.RealtimeOverlayHandler;
import io.github.valtetor.tpsdetective.gui.SimpleOverlayHandler;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

import org.junit.jupiter.api.Test;

import standin.Loader;

class ModStartTest extends GameTest {
    @Test
    void loadingRegistersConfigScreenKeyAndOverlays() {
        assertEquals(Config.SPEC, ModLoadingContext.get().configs.get(ModConfig.Type.COMMON));
        var factory = ModLoadingContext.get().getExtension(ConfigScreenHandler.ConfigScreenFactory.class);
        // The factory's function is applied with a null parent and must still return a
        // ConfigScreen.
        assertInstanceOf(ConfigScreen.class, factory.screenFunction().apply(mc, null));
        assertTrue(Loader.keyMappings.contains(Keybindings.INFO_SCR_KEY.get()));
        assertTrue(Loader.overlays.values().containsAll(List.of(SimpleOverlayHandler.TOP_LEFT_STRING, RealtimeOverlayHandler.LEFT_SIDE_LIST)));
    }

    @Test
    void everyTranslationKeyResolves() {
        // A result equal to the key itself counts as unresolved, so each key listed must map to
        // different text.
        for (String key : List.of("screen.tps_detective.config", "screen.tps_detective.config_title",
                "screen.tps_detective.detective_screen", "screen.tps_detective.turn_off_detection",
                "screen.tps_detective.turn_off", "screen.tps_detective.realtime_toggle",
                "screen.tps_detective.overlay_toggle", "key.tps_detective.info_screen", "key.categories.tps_detective")) {
            assertNotEquals(key, Component.m_237115_(key).getString());
        }
    }
}
