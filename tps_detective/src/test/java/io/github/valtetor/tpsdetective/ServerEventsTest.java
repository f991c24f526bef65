/*
 * Posts Forge events and runs server ticks to check ServerEvents. It covers which entity joins get
 * a join time and that only the start of a server tick refreshes lastServerActive. It also checks
 * that the periodic cleanup drops profilers idle for over a minute, together with their entries in
 * the other maps.
 */
package io.github.valtetor.tpsdetective;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

import org.junit.jupiter.api.Test;

class ServerEventsTest extends GameTest {
    @Test
    void joinTimesAreKeptOnServerLevelsOfTheIntegratedServerOnly() {
        Entity zombie = spawn("zombie");
        assertNotNull(Detective.entityJoinTimes.get(zombie));
        // Removing the entity from the level also drops its join time.
        level.removeEntity(zombie);
        assertNull(Detective.entityJoinTimes.get(zombie));

        // A join on a ClientLevel, and one on a level of a MinecraftServer built with true, must
        // both leave entityJoinTimes empty; the zombie was removed above, so the map starts empty.
        ClientLevel clientLevel = new ClientLevel();
        Entity onClient = new Entity(zombie.m_6095_(), clientLevel);
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(onClient, clientLevel));
        ServerLevel dedicatedLevel = new ServerLevel(new MinecraftServer(true));
        Entity onDedicated = new Entity(zombie.m_6095_(), dedicatedLevel);
        dedicatedLevel.addEntity(onDedicated);
        assertTrue(Detective.entityJoinTimes.isEmpty());
    }

    @Test
    void startOfAServerTickRefreshesLastActivity() {
        ServerEvents.lastServerActive = 0;
        // An END-phase event leaves the 0 in place; only START sets a new value.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, mc.server));
        assertEquals(0, ServerEvents.lastServerActive);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, mc.server));
        assertTrue(ServerEvents.lastServerActive > 0);
    }

    @Test
    void periodicCleanupDropsProfilersIdleForAMinuteWithTheirTimes() {
        Entity stale = spawn("zombie");
        Entity fresh = spawn("cow");
        Entity neverTicked = spawn("pig");
        TickProfiler old = new TickProfiler(10000, 20);
        // A last tick 61 s ago puts this profiler past the one-minute idle limit, while fresh is
        // ticked just now.
        old.recordTick(System.nanoTime() - 61_000_000_000L);
        Detective.entityProfilers.put(stale, old);
        Detective.lastTickDurations.put(stale, 1L);
        Detective.lastTickStartTimes.put(stale, 1L);
        ticked(fresh, 1);
        // Clearing the list directly, not through removeEntity, leaves all three join times in
        // place for the cleanup to judge.
        level.entities.clear();

        // 1201 server ticks, numbered 0 through 1200, give the periodic cleanup a chance to run.
        for (int tick = 0; tick <= 1200; tick++) mc.server.tickServer();

        assertFalse(Detective.entityProfilers.containsKey(stale));
        assertFalse(Detective.lastTickDurations.containsKey(stale));
        assertFalse(Detective.lastTickStartTimes.containsKey(stale));
        assertFalse(Detective.entityJoinTimes.containsKey(stale));
        assertTrue(Detective.entityProfilers.containsKey(fresh));
        // Only fresh and neverTicked keep their join times: an entity that was never ticked is not
        // dropped as idle.
        assertEquals(2, Detective.entityJoinTimes.size());
        assertTrue(Detective.entityJoinTimes.containsKey(neverTicked));
    }
}
