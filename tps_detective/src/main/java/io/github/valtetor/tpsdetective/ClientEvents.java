/*
 * Watches, on each client tick, how long ago the server last showed activity and opens
 * DetectiveScreen when that gap passes the configured trigger time. It also counts client ticks to
 * send the local player a periodic reminder, and it registers the tpsdetective client command that
 * opens the same screen. The activity stamp is ServerEvents.lastServerActive, which the
 * server-side handlers write, so freeze detection here depends on those handlers keeping it fresh.
 */
package io.github.valtetor.tpsdetective;

import com.mojang.logging.LogUtils;

import io.github.valtetor.tpsdetective.gui.DetectiveScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@OnlyIn(value = Dist.CLIENT)
@Mod.EventBusSubscriber(value = {Dist.CLIENT})
public class ClientEvents {
    private static final Logger LOGGER = LogUtils.getLogger();
    // Latch for the current freeze: it is set on the first tick the gap exceeds the trigger and
    // cleared once the gap falls back, so the screen opens once per freeze rather than on every
    // tick.
    public static boolean froze = false;
    private static Long warningTime = 0L;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (!Config.isOn.get()) return;

        Minecraft mc = Minecraft.m_91087_();
        if (event.phase == TickEvent.Phase.START && mc.f_91073_ != null) {
            if (!mc.m_91091_()) return;
            // Refreshing the stamp while m_91104_ is true keeps paused time from counting toward
            // the gap once play resumes.
            if (mc.m_91104_()) {
                ServerEvents.lastServerActive = System.currentTimeMillis();
                return; //Ignore if game is paused (server is not ticking)
            }

            long now = System.currentTimeMillis();
            long delta = now - ServerEvents.lastServerActive;

            // The trigger is in seconds; with the default of 10 the gap must exceed 10 000 ms.
            if (delta > Config.freezeDetectionTriggerTime.get() * 1000L) {
                // While DetectiveScreen is already showing, the latch stays unset, so this check
                // repeats each tick until that screen is gone.
                if (!(mc.f_91080_ instanceof DetectiveScreen) && !froze) {
                    froze = true;
                    // The latch is set whatever isFreezeDetectionOn says; that flag only decides
                    // whether the screen is opened.
                    if (Config.isFreezeDetectionOn.get()) mc.m_91152_(new DetectiveScreen(true));
                }
            } else {
                if (froze) {
                    froze = false;
                }
            }

        } else if (event.phase == TickEvent.Phase.END) {

        }

        if (Config.remindIfOn.get() && event.phase == TickEvent.Phase.START) {
            LocalPlayer player = mc.f_91074_;
            if (player != null) {
                // Counted once a client tick, on START. The reminder fires once the count passes 12
                // 000, and then the count restarts.
                warningTime++;
                // At 20 client ticks per second the reminder fires on the 12 001st tick, roughly
                // ten minutes.
                if (warningTime > 12_000L) {
                    warningTime = 0L;

                    var message = Component.m_237113_("[TPS Detective] Client notification: Detective was working for some time now. If it's not needed anymore, turn it off by going to Mods -> TPS Detective -> Config.");
                    player.m_213846_(message);
                }
            }
        }
    }

    @SubscribeEvent
    public static void registerClientCommands(RegisterClientCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_("tpsdetective")
                .executes(context -> {
                    Minecraft mc = Minecraft.m_91087_();
                    // When f_91073_ is null, the command sends the error text to its source and
                    // returns 0 without opening anything.
                    if (mc.f_91073_ == null) {
                        context.getSource().m_81352_(Component.m_237113_("Join a world to open TPS Detective GUI."));
                        return 0;
                    }

                    mc.m_91152_(new DetectiveScreen());
                    return 1;
                }));
    }

}
