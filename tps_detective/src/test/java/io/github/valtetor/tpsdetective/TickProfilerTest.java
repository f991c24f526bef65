/*
 * Checks TickProfiler's history of tick start times and durations: how many recent durations it
 * keeps, that each duration stays with the tick it was recorded after, that ticks older than ten
 * seconds drop out, and that an empty profiler gives null and an empty list.
 */
package io.github.valtetor.tpsdetective;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class TickProfilerTest {
    @Test
    void ringKeepsTheLatestTicksWithEachDurationOnItsTick() {
        TickProfiler profiler = new TickProfiler(150, 20);
        long now = System.nanoTime();
        for (int i = 1; i <= 4; i++) {
            profiler.recordTick(now + i);
            profiler.recordDuration(i);
        }
        // With these constructor arguments only three durations survive, so after four ticks the
        // first one (1) is gone.
        assertEquals(List.of(2L, 3L, 4L), profiler.getRecentTickDurations());
        assertEquals(now + 4, profiler.getLastTickTime());

        // The new tick has no duration yet, so it is not listed, but it still pushes out duration
        // 2.
        profiler.recordTick(now + 5);
        assertEquals(List.of(3L, 4L), profiler.getRecentTickDurations());
    }

    @Test
    void onlyTicksOfTheLastTenSecondsCount() {
        TickProfiler profiler = new TickProfiler(10000, 20);
        // Eleven seconds back lies outside the 10000 ms window, so this tick's duration of 5 is
        // dropped.
        profiler.recordTick(System.nanoTime() - 11_000_000_000L);
        profiler.recordDuration(5);
        profiler.recordTick(System.nanoTime());
        profiler.recordDuration(7);
        assertEquals(List.of(7L), profiler.getRecentTickDurations());
    }

    @Test
    void emptyProfilerReportsNothing() {
        assertNull(new TickProfiler(10000, 20).getLastTickTime());
        assertTrue(new TickProfiler(10000, 20).getRecentTickDurations().isEmpty());
        assertTrue(new TickProfiler(0, 0).getRecentTickDurations().isEmpty());
    }
}
