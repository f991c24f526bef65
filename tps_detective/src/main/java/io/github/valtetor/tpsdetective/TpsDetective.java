/*
 * Hooks the mod into Forge only through registrations: the config and the config-screen factory at
 * construction, then the key mapping and overlays when Forge fires the client registration events.
 */
package io.github.valtetor.tpsdetective;

import io.github.valtetor.tpsdetective.gui.ConfigScreen;
import io.github.valtetor.tpsdetective.gui.RealtimeOverlayHandler;
import io.github.valtetor.tpsdetective.gui.SimpleOverlayHandler;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

/**
 * The class Forge constructs. It registers the config and the screen the Mods list's Config button
 * opens; the client's key and overlays are registered on the mod event bus.
 */
@Mod(TpsDetective.MOD_ID)
public class TpsDetective {
    public static final String MOD_ID = "tps_detective";

    public TpsDetective() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        // The factory ignores the game and parent screen it is given, so each open builds a fresh
        // ConfigScreen without a parent.
        ModLoadingContext.get().registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((minecraft, parent) -> new ConfigScreen()));
    }

    @Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
            // Lazy builds the mapping on this first get() and hands the same instance to every
            // later caller.
            event.register(Keybindings.INFO_SCR_KEY.get());
        }

        @SubscribeEvent
        public static void onRegisterGuiOverlays(RegisterGuiOverlaysEvent event) {
            // registerAboveAll draws both overlays over all vanilla overlays, and the two ids name
            // them for Forge.
            event.registerAboveAll("long_running_tasks", SimpleOverlayHandler.TOP_LEFT_STRING);
            event.registerAboveAll("realtime_list", RealtimeOverlayHandler.LEFT_SIDE_LIST);
        }
    }
}
