/*
 * Checks the debug LagGoal on a villager: with Config.IS_DEBUG on, it stays idle for 100 ticks,
 * then blocks the ticking thread on the next tick until it is interrupted, and after that ticks
 * quickly.
 */
package io.github.valtetor.tpsdetective;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Test;

class DebugTest extends GameTest {
    @Test
    void lagGoalBlocksTheServerOnceAfterItsFirstHundredTicks() throws InterruptedException {
        Config.IS_DEBUG = true;
        Entity villager = spawn("villager");
        for (int tick = 0; tick < 100; tick++) level.tickNonPassenger(villager);
        assertNull(LagGoal.theCause);

        // The blocking tick runs on its own thread, so the test can poll LagGoal.theCause for up
        // to 5 seconds and then interrupt it.
        Thread server = new Thread(() -> level.tickNonPassenger(villager));
        server.start();
        long deadline = System.currentTimeMillis() + 5000;
        while (LagGoal.theCause != villager && System.currentTimeMillis() < deadline) Thread.sleep(10);
        assertTrue(server.isAlive() && LagGoal.theCause == villager);
        server.interrupt();
        server.join();
        assertNull(LagGoal.theCause);

        // A later tick that finishes in under one second shows the block happens only once.
        long start = System.nanoTime();
        level.tickNonPassenger(villager);
        assertTrue(System.nanoTime() - start < 1_000_000_000L);
    }
}
