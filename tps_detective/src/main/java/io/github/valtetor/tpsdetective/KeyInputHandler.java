/*
 * Opens DetectiveScreen when the configured key is pressed, but only if the mod is on, m_91091_ is
 * true, f_91074_ is non-null and f_91080_ is null. Releases and other key actions are ignored.
 */
package io.github.valtetor.tpsdetective;

import io.github.valtetor.tpsdetective.gui.DetectiveScreen;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(value = Dist.CLIENT)
class KeyInputHandler {

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        if (!Config.isOn.get()) return;

        Minecraft mc = Minecraft.m_91087_();
        if (!mc.m_91091_()) return;

        KeyMapping key = Keybindings.INFO_SCR_KEY.get();

        // action 1 = key press
        if (event.getKey() == key.getKey().m_84873_()
                && event.getAction() == 1) {
            if (mc.f_91074_ != null && mc.f_91080_ == null) {
                mc.m_91152_(new DetectiveScreen());
            }
        }
    }
}
