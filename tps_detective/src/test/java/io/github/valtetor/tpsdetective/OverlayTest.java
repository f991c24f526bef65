/*
 * Checks the realtime overlay's list and the long-running-tick text by reading the drawn frame as
 * Config switches change. Slow ticks run on a separate thread, so the frame can be read while a
 * tick is still in progress.
 */
package io.github.valtetor.tpsdetective;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Test;

class OverlayTest extends GameTest {
    @Test
    void realtimeOverlayListsTheTopEntitiesWhenOn() {
        ticked(spawn("zombie"), 300);
        Entity cow = spawn("cow");
        level.tickNonPassenger(cow);
        ticked(cow, 100);
        assertFalse(shows("Top tick times:"));

        Config.showRealtimeOverlay.set(true);
        // The zombie's 300 ms and the cow's 100 ms give 75% and 25% of 400.
        assertEquals(RED, colorOf("Zombie / minecraft:zombie 75.0%"));
        assertEquals(ORANGE, colorOf("Cow / minecraft:cow 25.0%"));
    }

    @Test
    void longRunningTickTextShowsFromOneSecondAndYieldsToTheRealtimeOverlay() throws InterruptedException {
        Entity slow = spawn("zombie");
        slow.tickMillis = 2500;
        Thread server = new Thread(() -> level.tickNonPassenger(slow));
        server.start();
        // 1.1 s into a 2.5 s tick the ticking text is shown; switching the realtime overlay on
        // then hides it.
        Thread.sleep(1100);
        assertTrue(shows("Zombie / minecraft:zombie ticking-> "));
        Config.showRealtimeOverlay.set(true);
        assertFalse(shows("Zombie / minecraft:zombie ticking->"));
        server.join();

        Config.showRealtimeOverlay.set(false);
        Thread.sleep(3100);
        // Checked 100 ms into a 500 ms tick, the tick is still below the one-second mark, so no
        // TPS Detective text may appear.
        slow.tickMillis = 500;
        server = new Thread(() -> level.tickNonPassenger(slow));
        server.start();
        Thread.sleep(100);
        assertFalse(shows("TPS Detective"));
        server.join();
    }
}
