/*
 * Draws a top-left HUD panel from the data held in Detective. The panel shows the entity caught
 * mid-tick, the structure being generated and a ranked list of entities by recent tick time. The
 * overlay lambda runs every frame, but it rebuilds the cached labels and lines through refreshData
 * only on the first frame after it is shown and then every tenth frame. Drawing only reads the
 * static fields that refreshData fills. Elapsed times come from System.nanoTime start values in
 * Detective's maps and are colored by fixed millisecond or percentage bands.
 */
package io.github.valtetor.tpsdetective.gui;

import io.github.valtetor.tpsdetective.Config;
import io.github.valtetor.tpsdetective.Detective;
import io.github.valtetor.tpsdetective.LagGoal;
import io.github.valtetor.tpsdetective.TickProfiler;
import io.github.valtetor.tpsdetective.util.Colors;
import io.github.valtetor.tpsdetective.util.Util;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

public class RealtimeOverlayHandler {
    /**
     * Ranked entity lines, cleared and rebuilt by each refreshData call; the overlay draws at most
     * linesPerPage of them.
     */
    private static final List<Component> displayComponents = new ArrayList<>();
    private static Component structureLabel = Component.m_237119_();
    private static Component entityTickingLabel = Component.m_237119_();
    private static String simpleTimeStamp = "";

    /**
     * Records whether the overlay was showing on the previous frame, so that switching it on
     * forces an immediate refresh instead of waiting up to ten frames.
     */
    private static boolean enabled = false;

    private static int frameCounter = 0;

    /**
     * Selects share-of-total percentages or raw milliseconds for each entity line built in
     * refreshData.
     */
    private static boolean usePercentages = true;

    public static final IGuiOverlay LEFT_SIDE_LIST = (gui, graphics, partialTick, screenWidth, screenHeight) -> {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return; // Don't render if the player isn't loaded

        if (Config.showRealtimeOverlay.get() && Config.isOn.get()) {

            if (!enabled) {
                enabled = true;
                refreshData();
            }

            frameCounter++;
            // Refreshing every tenth frame means that at 60 frames per second the data updates six
            // times a second, so a stuck task's elapsed ms advances in steps.
            if (frameCounter >= 10) {
                frameCounter = 0;
                refreshData();
            }

            // --- Position and size settings ---
            int x = 4; // distance from left
            int y = 4; // distance from top
            int lineHeight = 9;

            // --- Handle pagination ---
            int linesPerPage = 12;
            int currentPage = 0;
            int startIndex = currentPage * linesPerPage;
            // Clamped to the list size, so a list of 5 draws 5 lines and an empty list draws none.
            int endIndex = Math.min(startIndex + linesPerPage, displayComponents.size());

            // --- Render the text lines ---
            // Header
            graphics.m_280488_(mc.f_91062_, simpleTimeStamp, x, y, 16777215);
            y += lineHeight + 2;

            graphics.m_280430_(mc.f_91062_, Component.m_237113_("type '/tpsdetective' to configure"), x, y, 16777215);
            y += lineHeight + 2;

            graphics.m_280430_(mc.f_91062_, Component.m_237113_("Server task:"), x, y, 16777215);
            y += lineHeight;

            graphics.m_280430_(mc.f_91062_, entityTickingLabel, x + 4, y, 16777215);
            y += lineHeight;

            graphics.m_280430_(mc.f_91062_, structureLabel, x + 4, y, 16777215);
            y += lineHeight * 2;

            graphics.m_280430_(mc.f_91062_, Component.m_237113_("Top tick times:"), x, y, 16777215);
            y += lineHeight + 2;

            // Render each string
            for (int i = startIndex; i < endIndex && y < screenHeight - 10; i++) {
                graphics.m_280430_(mc.f_91062_, displayComponents.get(i), x + 2, y, 16777215);
                y += lineHeight;
            }

        } else {
            enabled = false;
        }
    };

    /**
     * Snapshots Detective's static fields into the two status labels, up to 50 entity lines and
     * the header time stamp. The stuck entity is left out of the list and the rest are sorted by
     * descending recent tick sum. The latest joined entity that has never ticked is then moved to
     * the front.
     */
    private static void refreshData() {
        displayComponents.clear();

        structureLabel = Component.m_237119_();
        String structureInProcess = Detective.structureInProcess;
        // With no structure in process the label stays as first set; with a name but no recorded
        // start it shows 0ms.
        if (structureInProcess != null) {
            long curTickTimeMillis = 0;
            Long startTime = Detective.structureStartNanos.get(structureInProcess);
            if (startTime != null) {
                // Integer division truncates nanoseconds to whole ms, e.g. 1,499,999,999 ns shows
                // as 1499ms.
                curTickTimeMillis = (System.nanoTime() - startTime) / 1_000_000L;
            }

            TextColor color = getColorByTickTime(curTickTimeMillis);

            structureLabel = Component.m_237113_(structureInProcess + " <- " + curTickTimeMillis + "ms").m_130938_((s) -> s.m_131148_(color));
        }

        entityTickingLabel = Component.m_237119_();
        // lastEntityTicking is used only while isEntityTicking holds, so an entity whose tick has
        // finished is neither labelled nor excluded from the list.
        Entity entityStuckTicking = Detective.isEntityTicking ? Detective.lastEntityTicking : null;
        if (Detective.isEntityTicking && entityStuckTicking != null) {
            String entityText = Util.getEntityNameId(entityStuckTicking);

            Long lastTickTime = Detective.lastTickStartTimes.get(entityStuckTicking);
            long curTickTimeMillis = 0;
            if (lastTickTime != null) {
                curTickTimeMillis = (System.nanoTime() - lastTickTime) / 1_000_000L;
            }

            TextColor color = getColorByTickTime(curTickTimeMillis);
            entityTickingLabel = Component.m_237113_(entityText + " <- " + curTickTimeMillis + "ms")
                    .m_130938_((s) -> s.m_131148_(color));

        }

        List<Entity> infoList = Detective.combineEntitiesOrderedByJoinStackAndTick();

        List<Entity> otherEntities = new ArrayList<>();
        for (Entity entity : infoList) {
            if (entity.equals(entityStuckTicking)) continue;
            otherEntities.add(entity);
        }

        // Pre-compute tick sums safely
        Map<Entity, Long> tickSums = new HashMap<>();
        for (Entity e : otherEntities) {
            tickSums.put(e, getSafeTickSum(e));
        }

        // Arguments are swapped to sort in descending order: sums 5, 12 and 3 come out as 12, 5,
        // 3.
        otherEntities.sort((e1, e2) -> Long.compare(
                tickSums.getOrDefault(e2, 0L),
                tickSums.getOrDefault(e1, 0L)
        ));

        List<Map.Entry<Entity, Long>> joinEntries = new ArrayList<>(Detective.entityJoinTimes.entrySet());
        // Reversed value order puts the most recent join time first.
        joinEntries.sort(Map.Entry.<Entity, Long>comparingByValue().reversed());

        // Keeps at most one entity: the latest joiner with no recorded tick start.
        List<Entity> top1Joined = joinEntries.stream()
                .filter(entry -> Detective.lastTickStartTimes.get(entry.getKey()) == null)
                .limit(1)
                .map(Map.Entry::getKey)
                .toList();
        // Removing it first prevents a duplicate; it is put at the front even if the combined list
        // did not contain it.
        otherEntities.removeAll(top1Joined);

        List<Entity> sortedEntities = new ArrayList<>();
        sortedEntities.addAll(top1Joined);   // first
        sortedEntities.addAll(otherEntities); // then the rest

        // Sums over every listed entity, including those beyond the 50-line cap, and serves as the
        // denominator of each percentage.
        long totalTickNanos = 0;
        for (Entity entity: sortedEntities) {
            TickProfiler profiler = Detective.entityProfilers.getOrDefault(entity, new TickProfiler(0,0));
            totalTickNanos += profiler.getRecentTickDurations().stream().mapToLong(Long::longValue).sum();
        }

        int maxEntities = Math.min(50, sortedEntities.size());
        for (int i = 0; i < maxEntities; i++) {
            Entity entity = sortedEntities.get(i);

            String lineText = entity.m_7755_().getString();
            ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_());
            lineText += " / " + id;

            // A missing tick start marks an entity that has never ticked.
            if (Detective.lastTickStartTimes.get(entity) == null) {
                lineText += " <- Not ticked";
            }

            Entity theCause = LagGoal.theCause;
            if (Config.IS_DEBUG && theCause != null && theCause.equals(entity)) {
                lineText += " <*";
            }

            long ticksNanoSum = Detective.entityProfilers.getOrDefault(entity, new TickProfiler(0,0)).getRecentTickDurations().stream().mapToLong(Long::longValue).sum();

            final long tickMs = ticksNanoSum / 1_000_000L;

            if (usePercentages) {
                // Calculate percentage
                double percentage = 0.0;
                // Avoids dividing by zero when nothing has recorded durations; every line then
                // shows 0.0%.
                if (totalTickNanos > 0) {
                    // e.g. 30 ms of a 120 ms total gives 25.0%, which colors orange.
                    percentage = (double) ticksNanoSum / totalTickNanos * 100.0;
                }

                lineText += " " + String.format("%.1f", percentage) + "%";

                // Apply color based on percentage
                TextColor color = getColorByPercentage(percentage);
                // Entities under the 10% band that never ticked turn yellow, so a white line is a
                // ticked entity under 10%.
                if (color == Colors.white) {
                    if (Detective.lastTickStartTimes.get(entity) == null) {
                        color = Colors.yellow;
                    }
                }

                TextColor finalColor = color;
                displayComponents.add(Component.m_237113_(lineText).m_130938_((s) -> s.m_131148_(finalColor)));
            } else {
                // e.g. a sum of 1,250,000,000 ns gives 1250ms/10s, which colors orange by the
                // tick-time bands.
                lineText += " " + tickMs + "ms/10s";

                TextColor color = getColorByTickTime(tickMs);
                if (color == Colors.white) {
                    if (Detective.lastTickStartTimes.get(entity) == null) {
                        color = Colors.yellow;
                    }
                }
                TextColor finalColor = color;
                displayComponents.add(Component.m_237113_(lineText).m_130938_((s) -> s.m_131148_(finalColor)));
            }
        }

        // Splitting on the dot drops any fractional seconds, e.g. 14:03:27.512 becomes 14:03:27.
        simpleTimeStamp = "TPS Detective: " + ZonedDateTime.now().format(DateTimeFormatter.ISO_LOCAL_TIME).split("\\.")[0];
    }

    /**
     * Bands are inclusive lower bounds: 499 ms is white, 500 yellow, 1000 orange, and 2000 or more
     * red.
     */
    private static TextColor getColorByTickTime(Long curTickTimeMillis) {
        TextColor color = Colors.white;
        if (curTickTimeMillis >= 2_000L) {
            color = Colors.red;
        } else if (curTickTimeMillis >= 1_000L) {
            color = Colors.orange;
        } else if (curTickTimeMillis >= 500L) {
            color = Colors.yellow;
        }
        return color;
    }

    /**
     * Bands are inclusive lower bounds on share of total: under 10 is white, 10 yellow, 20 orange,
     * and 40 or more red.
     */
    private static TextColor getColorByPercentage(double percentage) {
        TextColor color = Colors.white;
        if (percentage >= 40.0) {
            color = Colors.red;
        } else if (percentage >= 20.0) {
            color = Colors.orange;
        } else if (percentage >= 10.0) {
            color = Colors.yellow;
        }
        return color;
    }

    /**
     * Same sum as the inline ones elsewhere, but null entries in the duration list are skipped.
     */
    private static long getSafeTickSum(Entity e) {
        List<Long> durations = Detective.entityProfilers.getOrDefault(e, new TickProfiler(0,0)).getRecentTickDurations();
        return durations.stream().filter(Objects::nonNull).mapToLong(Long::longValue).sum();
    }
}
