/*
 * Holds the shared static profiling state that server-side hooks fill and the GUI reads:
 * per-entity TickProfiler ring buffers, last tick durations, tick start and join timestamps, and
 * the structure in process with its timings. Entity ticks must be bracketed by
 * recordEntityTickStart then recordEntityTickEnd, and structure work by recordStructureStart then
 * recordStructureEnd, because each end call measures from the timestamp its start call stored. The
 * concurrent maps let other threads take snapshots while writes go on. cleanupOldProfilers prunes
 * stale entities, and cleanupAll empties everything.
 */
package io.github.valtetor.tpsdetective;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;

public class Detective {
    public static final Map<Entity, TickProfiler> entityProfilers = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<Entity, Long> lastTickDurations = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<Entity, Long> entityJoinTimes = new ConcurrentHashMap<>();
    /**
     * recordEntityTickEnd does not clear this, so after a tick ends it still names the entity that
     * ticked last; only isEntityTicking tells whether that tick is still running.
     */
    public static Entity lastEntityTicking = null;
    public static boolean isEntityTicking = false;

    public static void recordEntityTickStart(Entity entity) {
        long startTime = System.nanoTime();
        // 10 000 ms at 20 ticks per second gives each entity a 200-slot ring buffer.
        TickProfiler profiler = entityProfilers.computeIfAbsent(entity, e -> new TickProfiler(10000, 20));
        profiler.recordTick(startTime);

        long currentTime = System.nanoTime();
        // This second nanoTime read comes slightly after the profiler's value and drives only the
        // ordering lists; durations are measured from the profiler's timestamp.
        lastTickStartTimes.put(entity, currentTime);

        lastEntityTicking = entity;
        isEntityTicking = true;
    }

    public static void recordEntityTickEnd(Entity entity) {
        isEntityTicking = false;

        long endTime = System.nanoTime();
        TickProfiler profiler = entityProfilers.get(entity);

        // If there is no profiler, or it has no recorded start, the end call records nothing.
        if (profiler != null) {
            Long startTime = profiler.getLastTickTime();
            if (startTime != null) {
                long duration = endTime - startTime;
                lastTickDurations.put(entity, duration);
                profiler.recordDuration(duration);
            }
        }
    }

    public static final ConcurrentHashMap<Entity, Long> lastTickStartTimes = new ConcurrentHashMap<>();

    public static List<Entity> getEntitiesOrderedByLastTick() {
        return lastTickStartTimes.entrySet().stream()
                .sorted(Map.Entry.<Entity, Long>comparingByValue().reversed()) // newest first
                .map(Map.Entry::getKey)
                .limit(128)
                .toList();
    }

    /**
     * Merges entities that have ticked with entities that only have a join time. Ticked entities
     * come first; within each group, newer joins come before older ones and entities without a
     * join time come last; ties go to the newest tick start. Example: A joined at 200 and ticked,
     * B joined at 100 and ticked, C ticked but never joined, and D joined at 300 but never ticked
     * give A, B, C, D.
     */
    public static List<Entity> combineEntitiesOrderedByJoinStackAndTick() {
        //Join list snapshot
        List<Map.Entry<Entity, Long>> joinEntries = new ArrayList<>(entityJoinTimes.entrySet());
        joinEntries.sort(Map.Entry.<Entity, Long>comparingByValue().reversed());
        List<Entity> joinListSnapshot = joinEntries.stream()
                .map(Map.Entry::getKey)
                .toList();

        //Tick snapshot
        Set<Entity> tickStartKeysSnapshot = new HashSet<>(lastTickStartTimes.keySet());

        //Tick times
        Map<Entity, Long> tickTimesSnapshot = new HashMap<>();
        for (Entity e : tickStartKeysSnapshot) {
            Long time = lastTickStartTimes.get(e);
            tickTimesSnapshot.put(e, time);
        }

        // Join index map
        Map<Entity, Integer> joinIndexMap = new HashMap<>();
        for (int i = 0; i < joinListSnapshot.size(); i++) {
            joinIndexMap.put(joinListSnapshot.get(i), i);
        }

        // Merge
        Set<Entity> combinedSet = new LinkedHashSet<>(joinListSnapshot);
        combinedSet.addAll(tickStartKeysSnapshot);

        List<Entity> combinedList = new ArrayList<>(combinedSet);

        // Sort
        combinedList.sort(Comparator
                .comparing((Entity e) -> tickStartKeysSnapshot.contains(e) ? 0 : 1)
                .thenComparing(e -> joinIndexMap.getOrDefault(e, Integer.MAX_VALUE))
                .thenComparing(e -> tickTimesSnapshot.getOrDefault(e, 0L), Comparator.reverseOrder())
        );

        return combinedList;
    }

    public static final ConcurrentHashMap<String, Long> lastStructureDurations = new ConcurrentHashMap<>();
    public static volatile String structureInProcess = null;
    /**
     * Holds System.nanoTime values, so structure durations are in nanoseconds.
     */
    public static final ConcurrentHashMap<String, Long> structureStartNanos = new ConcurrentHashMap<>();

    public static void recordStructureStart(String id) {
        long startTime = System.nanoTime();
        structureInProcess = id;
        structureStartNanos.put(id, startTime);
    }

    /**
     * Without a matching start no duration is stored, but structureInProcess is still cleared.
     */
    public static void recordStructureEnd(String id) {
        structureInProcess = null;
        long endTime = System.nanoTime();
        if (structureStartNanos.containsKey(id)) {
            long duration = endTime - structureStartNanos.get(id);
            lastStructureDurations.put(id, duration);
        }
    }

    public static void cleanupOldProfilers() {
        long now = System.nanoTime();
        // Sixty seconds in nanoseconds; a profiler whose last tick is older than this, or that
        // never recorded one, is dropped.
        long cutoff = now - 60_000_000_000L;

        entityProfilers.entrySet().removeIf(entry -> {
            TickProfiler profiler = entry.getValue();
            Long lastTick = profiler.getLastTickTime();
            return lastTick == null || lastTick < cutoff;
        });

        // This pass runs after profiler pruning, so it and the next pass drop exactly the entities
        // whose profilers are gone; a join time is removed only together with a tick start entry.
        lastTickDurations.entrySet().removeIf(entry -> {
            Entity e = entry.getKey();
            return !entityProfilers.containsKey(e);
        });

        lastTickStartTimes.entrySet().removeIf(entry -> {
            Entity e = entry.getKey();
            boolean doRemove = !entityProfilers.containsKey(e);
            if (doRemove) entityJoinTimes.remove(e);
            return doRemove;
        });
    }

    public static void cleanupAll() {
        entityProfilers.clear();
        lastTickDurations.clear();
        entityJoinTimes.clear();
        lastTickStartTimes.clear();
        lastEntityTicking = null;
        isEntityTicking = false;

        lastStructureDurations.clear();
        structureInProcess = null;
    }
}
