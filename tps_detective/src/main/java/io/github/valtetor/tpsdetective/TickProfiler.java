/*
 * Stores an entity's recent tick start times and durations in two parallel ring buffers that share
 * the same slot index. recordTick writes a start and clears that slot's duration; recordDuration
 * then fills the duration of the slot just written, so the two calls must alternate. Readers walk
 * backwards from the newest slot.
 */
package io.github.valtetor.tpsdetective;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TickProfiler {
    private final long[] tickTimes;
    private final long[] durations;
    private int index = 0;
    private final int maxSamples;

    public TickProfiler(int profileDurationMs, int ticksPerSecond) {
        // For example, 20 ticks per second over 10 000 ms gives 200 slots; a product under 1000
        // gives zero slots, and the modulo in recordTick then throws ArithmeticException.
        this.maxSamples = (ticksPerSecond * profileDurationMs) / 1000;
        this.tickTimes = new long[maxSamples];
        this.durations = new long[maxSamples];
    }

    public long[] getTickStartTimes() {
        return tickTimes;
    }

    public synchronized void recordTick(long nanoTime) {
        tickTimes[index] = nanoTime;
        durations[index] = 0; // will be filled later
        index = (index + 1) % maxSamples;
    }

    public synchronized void recordDuration(long durationNano) {
        // Adding maxSamples keeps the index non-negative: with index 0 and 200 slots this gives
        // slot 199.
        int durationIndex = (index - 1 + maxSamples) % maxSamples;
        durations[durationIndex] = durationNano;
    }

    public synchronized Long getLastTickTime() {
        int lastIndex = (index - 1 + maxSamples) % maxSamples;
        long lastTick = tickTimes[lastIndex];
        // Zero marks a slot that was never written and is returned as null.
        return lastTick == 0L ? null : lastTick;
    }

    public synchronized List<Long> getRecentTickDurations() {
        List<Long> recentDurations = new ArrayList<>();
        long now = System.nanoTime();
        // The window is maxSamples ticks at 50 ms each. For example, 200 samples gives 10 s.
        long cutoff = now - (maxSamples * 50_000_000L);

        for (int i = 0; i < maxSamples; i++) {
            int idx = (index - 1 - i + maxSamples) % maxSamples;
            long tickTime = tickTimes[idx];
            long duration = durations[idx];
            // The walk stops at the first empty or too-old slot and skips durations still 0
            // because that tick hasn't ended; the list is then reversed so the oldest comes first.
            if (tickTime == 0 || tickTime < cutoff) break;
            if (duration > 0) recentDurations.add(duration);
        }
        Collections.reverse(recentDurations);
        return recentDurations;
    }
}
