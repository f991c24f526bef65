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
        // Sample count is the ticks in the window, e.g. 20 tps * 5000 ms / 1000 = 100; a result of
        // 0 makes every % maxSamples throw.
        this.maxSamples = (ticksPerSecond * profileDurationMs) / 1000;
        tickTimes = new long[maxSamples];
        durations = new long[maxSamples];
    }

    public synchronized void recordTick(long nanoTime) {
        tickTimes[index] = nanoTime;
        // Clears the reused slot so an older tick's duration is never paired with this tick.
        durations[index] = 0;
        index = (index + 1) % maxSamples;
    }

    public synchronized void recordDuration(long durationNano) {
        // Newest slot; with index 0 and 100 samples this wraps to 99.
        int lastIndex = (index - 1 + maxSamples) % maxSamples;
        durations[lastIndex] = durationNano;
    }

    public synchronized Long getLastTickTime() {
        int lastIndex = (index - 1 + maxSamples) % maxSamples;
        long lastTick = tickTimes[lastIndex];
        return (lastTick == 0) ? null : lastTick;
    }

    public synchronized List<Long> getRecentTickDurations() {
        List<Long> recentDurations = new ArrayList<>();
        long now = System.nanoTime();
        // Window is maxSamples ticks at 50 ms each, e.g. 100 samples gives 5 s.
        long cutoff = now - (maxSamples * 50_000_000L); // ~50ms per tick

        for (int i = 0; i < maxSamples; i++) {
            int idx = ((index - 1 - i) + maxSamples) % maxSamples;
            long tickTime = tickTimes[idx];
            long duration = durations[idx];

            if (tickTime == 0) break;
            if (tickTime < cutoff) break;
            if (duration > 0) recentDurations.add(duration);
        }

        // Collected newest first, returned oldest first.
        Collections.reverse(recentDurations);
        return recentDurations;
    }
}
