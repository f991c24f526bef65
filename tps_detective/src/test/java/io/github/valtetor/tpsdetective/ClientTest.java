/*
 * Drives the client through GameTest's shared mc and checks what the player sees: freeze
 * detection, periodic reminders, the /tpsdetective command and the info-screen key. Each test sets
 * ServerEvents.lastServerActive or a Config value directly, then calls mc.tick() or posts events.
 * It then reads mc.f_91080_, mc.chat or the drawn frame to check the result.
 */
package io.github.valtetor.tpsdetective;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.valtetor.tpsdetective.gui.DetectiveScreen;

import java.util.List;

import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;

/**
 * What the player sees happen: freeze detection, reminders, the command and the key.
 */
class ClientTest extends GameTest {
    @Test
    void freezeOpensTheStuckScreenOncePerFreeze() {
        // Eleven seconds without server activity is past the 10-second trigger that GameTest sets,
        // so the next client tick must report a freeze.
        ServerEvents.lastServerActive = System.currentTimeMillis() - 11_000;
        mc.tick();
        assertInstanceOf(DetectiveScreen.class, mc.f_91080_);
        assertTrue(shows("Server stuck? (no response after 10sec.); Snapshot at: "));

        // lastServerActive is still stale here, so this second tick shows that a freeze is
        // reported once and not again while the same freeze lasts.
        mc.m_91152_(null);
        mc.tick();
        assertNull(mc.f_91080_);
    }

    @Test
    void freezeIsNotDetectedWhilePausedOrWithAutoOpenOff() {
        // With a screen already open, the freeze check must not replace it, and the PauseScreen
        // stays.
        mc.m_91152_(new PauseScreen(true));
        ServerEvents.lastServerActive = System.currentTimeMillis() - 11_000;
        mc.tick();
        assertInstanceOf(PauseScreen.class, mc.f_91080_);

        mc.m_91152_(null);
        // Second case: with detection turned off in Config, the same stale timestamp opens
        // nothing.
        Config.isFreezeDetectionOn.set(false);
        ServerEvents.lastServerActive = System.currentTimeMillis() - 11_000;
        mc.tick();
        assertNull(mc.f_91080_);
    }

    @Test
    void remindersComeAfterTwelveThousandTicksWhenOn() {
        ServerPlayer second = new ServerPlayer("Second");
        // A second player is added so the server warning is checked for every player in the list,
        // not only the local one.
        mc.server.m_6846_().m_11314_().add(second);
        // Reminders are off by default in GameTest, so even past 12,000 ticks nothing is sent.
        runTicks(12_001);
        assertTrue(mc.chat.isEmpty() && second.received.isEmpty());

        Config.remindIfOn.set(true);
        // After reminders are switched on, 12,000 more ticks are still silent; one tick beyond
        // that sends both the client notification and the server warning.
        runTicks(12_000);
        assertTrue(mc.chat.isEmpty() && second.received.isEmpty());
        runTicks(1);
        assertTrue(mc.chat.get(0).startsWith("[TPS Detective] Client notification:"));
        for (ServerPlayer player : mc.server.m_6846_().m_11314_()) {
            assertEquals(List.of("[TPS Detective] Server warning: Detective was working for some time now. If it's not needed anymore, turn it off by going to Mods -> TPS Detective -> Config."), player.received);
        }
    }

    @Test
    void commandOpensTheScreenInAWorldOnly() {
        assertEquals(1, mc.command("/tpsdetective"));
        assertInstanceOf(DetectiveScreen.class, mc.f_91080_);

        // Outside a world the command returns 0 and replies in chat instead of opening a screen.
        mc.leaveWorld();
        assertEquals(0, mc.command("/tpsdetective"));
        assertEquals(List.of("Join a world to open TPS Detective GUI."), mc.chat);
        assertNull(mc.f_91080_);
    }

    @Test
    void keyPressOpensTheScreenWhenNoneIsOpen() {
        int key = Keybindings.INFO_SCR_KEY.get().getKey().m_84873_();
        // Neither a raw key event on the Forge bus nor a different key code through mc.keyPress
        // may open a screen.
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, 0));
        mc.keyPress(key + 1);
        assertNull(mc.f_91080_);

        // An open screen blocks the key, so DetectiveScreen opens only when no screen is open.
        mc.m_91152_(new PauseScreen(true));
        mc.keyPress(key);
        assertInstanceOf(PauseScreen.class, mc.f_91080_);

        mc.m_91152_(null);
        mc.keyPress(key);
        assertInstanceOf(DetectiveScreen.class, mc.f_91080_);
    }

    private static void runTicks(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            // Refreshing lastServerActive on every tick keeps freeze detection from firing while
            // ticks are counted.
            ServerEvents.lastServerActive = System.currentTimeMillis();
            mc.server.tickServer();
            mc.tick();
        }
    }
}
