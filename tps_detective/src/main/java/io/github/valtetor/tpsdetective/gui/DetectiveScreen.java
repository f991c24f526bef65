/*
 * Shows a snapshot of which entities and which structure generation take server tick time, as a
 * paged list of 12 lines, and can refresh it live. refreshData reads the shared maps and fields in
 * Detective and builds coloured lines into displayComponents plus two status labels; m_88315_ only
 * draws what was built. Buttons either flip local view state (realtime, percentages, page) or
 * write Config values and save at once. While realtime is on, m_86600_ refreshes every fifth call
 * and the screen stops pausing the game. m_6574_ sets a flag that makes the next m_86600_ call
 * close the screen.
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.NotNull;

public class DetectiveScreen extends Screen {
    /**
     * Entities from Detective.combineEntitiesOrderedByJoinStackAndTick at the last refresh;
     * cleared and refilled on every refreshData.
     */
    private final List<Entity> infoList = new ArrayList<>();
    /**
     * One styled line per listed entity, in display order; the page buttons and the draw loop both
     * index into it.
     */
    private final List<Component> displayComponents = new ArrayList<>();
    private int currentPage = 0;
    private final int linesPerPage = 12;
    private String simpleTimeStamp;
    private boolean serverFroze;
    private final Component empty = Component.m_237119_();
    private Component structureLabel = empty;
    private Component entityTickingLabel = empty;
    /**
     * Set on the first m_7856_ call so that buttons and the snapshot are built once per instance.
     */
    private boolean isInit = false;
    /**
     * Set by m_6574_ and consumed by the next m_86600_ call.
     */
    private boolean shouldClose = false;

    private boolean realtime = false;
    private int realtimeTickCounter = 0;
    private boolean isPauseScreen = true;

    private boolean showPercentages = true;

    public DetectiveScreen() {
        super(Component.m_237115_("screen.tps_detective.detective_screen"));
        // Keeps only the text before the first dot of the ISO local time, which drops the
        // fractional seconds.
        simpleTimeStamp = "Snapshot at: " + Arrays.stream(ZonedDateTime.now().format(DateTimeFormatter.ISO_LOCAL_TIME).split("\\.")).findFirst().orElse("");
        serverFroze = false;
    }

    public DetectiveScreen(boolean serverStuck) {
        super(Component.m_237115_("screen.tps_detective.detective_screen"));
        simpleTimeStamp = "Snapshot at: " + Arrays.stream(ZonedDateTime.now().format(DateTimeFormatter.ISO_LOCAL_TIME).split("\\.")).findFirst().orElse("");
        serverFroze = serverStuck;
        // With serverStuck true, this prefixes the freeze message to the snapshot time just set;
        // with false, it rebuilds the same snapshot text.
        updateTimeStamp();
    }

    private void updateTimeStamp() {
        // The freeze branch prepends to the current text instead of replacing it. The realtime
        // toggle clears serverFroze before calling this, so it gets a fresh snapshot time.
        if (serverFroze) {
            simpleTimeStamp = "Server stuck? (no response after " + Config.freezeDetectionTriggerTime.get() + "sec.); " + simpleTimeStamp;
        } else {
            simpleTimeStamp = "Snapshot at: " + Arrays.stream(ZonedDateTime.now().format(DateTimeFormatter.ISO_LOCAL_TIME).split("\\.")).findFirst().orElse("");
        }
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Later calls return here, so currentPage and the existing snapshot are kept instead of
        // being rebuilt.
        if (isInit) {
            return;
        }

        isInit = true;

        rebuildButtons();
        refreshData();
    }

    private void rebuildButtons() {
        this.m_169413_();

        this.m_142416_(Button.m_253074_(Component.m_237115_("mco.selectServer.close"), button -> {
            m_7379_();
        }).m_252987_(10, f_96544_ - 30, 100, 20).m_253136_());

        this.m_142416_(
                Button.m_253074_(realtimeLabel(), button -> {
                    // Resetting the counter makes the first automatic refresh come five calls
                    // after enabling. The screen pauses the game only while realtime is off.
                    realtime = !realtime;
                    realtimeTickCounter = 0;
                    button.m_93666_(realtimeLabel());
                    isPauseScreen = !realtime;
                    if (realtime) {
                        refreshData();
                        serverFroze = false;
                        updateTimeStamp();
                    }
                }).m_252987_(f_96543_ - 10 - 100, f_96544_ - 130, 100, 20).m_253136_()
        );

        // Labels are computed once from the current config here; each callback recomputes its own
        // text after flipping the value.
        String realtimeOverlayState = Config.showRealtimeOverlay.get() ? "On" : "Off";
        this.m_142416_(Button.m_253074_(Component.m_237115_("screen.tps_detective.realtime_toggle").m_130946_(" " + realtimeOverlayState), button -> {
            Config.showRealtimeOverlay.set(!Config.showRealtimeOverlay.get());
            Config.SPEC.save();
            String newState = Config.showRealtimeOverlay.get() ? "On" : "Off";
            button.m_93666_(Component.m_237115_("screen.tps_detective.realtime_toggle").m_130946_(" " + newState));
        }).m_252987_(f_96543_ - 10 - 100, f_96544_ - 105, 100, 20).m_253136_());

        String longTasksTextState = Config.showLongRunningTasksText.get() ? "On" : "Off";
        this.m_142416_(Button.m_253074_(Component.m_237115_("screen.tps_detective.overlay_toggle").m_130946_(" " + longTasksTextState), button -> {
            Config.showLongRunningTasksText.set(!Config.showLongRunningTasksText.get());
            Config.SPEC.save();
            String newState = Config.showLongRunningTasksText.get() ? "On" : "Off";
            button.m_93666_(Component.m_237115_("screen.tps_detective.overlay_toggle").m_130946_(" " + newState));
        }).m_252987_(f_96543_ - 10 - 100, f_96544_ - 80, 100, 20).m_253136_());

        this.m_142416_(Button.m_253074_(showPercentagesLabel(), button -> {
            showPercentages = !showPercentages;
            button.m_93666_(showPercentagesLabel());
            refreshData();
        }).m_252987_(f_96543_ - 10 - 100, f_96544_ - 155, 100, 20).m_253136_());

        // The turn-off-detection button exists only on screens opened for a freeze. It is added at
        // build time and stays even after realtime clears serverFroze.
        if (serverFroze) {
            this.m_142416_(Button.m_253074_(Component.m_237115_("screen.tps_detective.turn_off_detection"), button -> {
                Config.isOn.set(false);
                Config.SPEC.save();

                m_7379_();
            }).m_252987_(f_96543_ - 10 - 100, f_96544_ - 55, 100, 20).m_253136_());
        }

        this.m_142416_(Button.m_253074_(Component.m_237115_("screen.tps_detective.config"), button -> {
            // Replaces this screen with a new ConfigScreen.
            Minecraft.m_91087_().m_91152_(new ConfigScreen());
        }).m_252987_(f_96543_ - 10 - 100, f_96544_ - 30, 100, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_("<-"), button -> {
            if (currentPage > 0) currentPage--;
        }).m_252987_(f_96543_ / 2 - 140, f_96544_ - 60, 40, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_("->"), button -> {
            // Advances only if the next page has a line: with 25 lines, pages 0 to 2 exist, and at
            // page 2 the check 36 < 25 fails.
            if ((currentPage + 1) * linesPerPage < displayComponents.size()) currentPage++;
        }).m_252987_(f_96543_ / 2 + 97, f_96544_ - 60, 40, 20).m_253136_());
    }

    private Component realtimeLabel() {
        return Component.m_237113_("Realtime ").m_130946_(realtime ? "On" : "Off");
    }

    private Component showPercentagesLabel() {
        return Component.m_237113_(showPercentages ? "Percentages" : "Tick Times");
    }

    private void refreshData() {
        displayComponents.clear();
        infoList.clear();
        infoList.addAll(Detective.combineEntitiesOrderedByJoinStackAndTick());

        structureLabel = empty;
        entityTickingLabel = empty;

        String structureInProcess = Detective.structureInProcess;
        if (structureInProcess != null) {
            // Stays 0 when no start time is recorded, which gives white and 0.0%.
            long curTickTimeMillis = 0;

            Long startTime = Detective.structureStartNanos.get(structureInProcess);
            if (startTime != null) {
                curTickTimeMillis = (System.nanoTime() - startTime) / 1_000_000;
            }

            TextColor color = getColorByTickTime(curTickTimeMillis);

            if (showPercentages) {
                // Example: 1200 ms elapsed gives 2400.0%. The colour is chosen from milliseconds
                // in both modes, so it is orange either way.
                double percentage = (curTickTimeMillis / 50.0) * 100;
                structureLabel = Component.m_237113_(Detective.structureInProcess + " <- generating " + String.format("%.1f", percentage) + "%").m_130938_(style -> style.m_131148_(color));
            } else {
                structureLabel = Component.m_237113_(Detective.structureInProcess + " <- generating " + curTickTimeMillis + "ms").m_130938_(style -> style.m_131148_(color));
            }
        }

        // Null unless an entity tick is in progress; that entity is shown in entityTickingLabel
        // and kept out of the list below.
        Entity entityStuckTicking = Detective.isEntityTicking ? Detective.lastEntityTicking : null;
        if (Detective.isEntityTicking && entityStuckTicking != null) {
            String entityText = Util.getEntityNameId(entityStuckTicking);
            Long lastTickTime = Detective.lastTickStartTimes.get(entityStuckTicking);

            long curTickTimeMillis = 0;
            if (lastTickTime != null) {
                curTickTimeMillis = (System.nanoTime() - lastTickTime) / 1_000_000;
            }

            TextColor color = getColorByTickTime(curTickTimeMillis);
            entityTickingLabel = Component.m_237113_(entityText + " <- ticking " + curTickTimeMillis + "ms").m_130938_(style -> style.m_131148_(color));
        }

        // Create a new list for "others" excluding the entity currently stuck ticking
        List<Entity> otherEntities = new ArrayList<>();
        for (Entity entity : infoList) {
            // equals with a null argument is false, so nothing is skipped when no entity is
            // ticking.
            if (entity.equals(entityStuckTicking)) {
                continue; // skip it for now
            }
            otherEntities.add(entity);
        }

        // Sort the remaining "other entities" by summing latest tick durations descending
        Map<Entity, Long> tickSums = new HashMap<>();
        // The sums are computed once into a map, so the comparator does not re-sum durations on
        // every comparison; null durations add nothing.
        for (Entity e : otherEntities) {
            tickSums.put(e, getSafeTickSum(e));
        }

        // Passing e2 before e1 sorts the largest sum first; ties keep their combined-list order
        // because List.sort is stable.
        otherEntities.sort((e1, e2) -> Long.compare(
                tickSums.getOrDefault(e2, 0L),
                tickSums.getOrDefault(e1, 0L)
        ));

        // Now get the most recently joined entity that hasn't ticked yet
        List<Map.Entry<Entity, Long>> joinEntries = new ArrayList<>(Detective.entityJoinTimes.entrySet());
        joinEntries.sort(Map.Entry.<Entity, Long>comparingByValue().reversed());

        // Takes the entry with the newest join time whose entity has no tick start recorded. It is
        // removed from the rest and placed first, even if it was not in the combined list.
        List<Entity> top1Joined = joinEntries.stream()
                .filter(entry -> Detective.lastTickStartTimes.get(entry.getKey()) == null)
                .limit(1)
                .map(Map.Entry::getKey)
                .toList();
        otherEntities.removeAll(top1Joined);

        // Now build the final list:
        // 1. The most recently joined entity that hasn't ticked yet at top
        // 2. The other entities sorted by tick sum
        List<Entity> sortedEntities = new ArrayList<>();

        sortedEntities.addAll(top1Joined); // 0 or 1 entity (most recently joined, not ticked yet)
        sortedEntities.addAll(otherEntities);

        long totalTickNanos = 0;
        // Total across all listed entities, used as the denominator for percentages; an entity
        // without a profiler gets a fresh TickProfiler(0,0) instead.
        for (Entity entity : sortedEntities) {
            TickProfiler profiler = Detective.entityProfilers.getOrDefault(entity, new TickProfiler(0,0));
            totalTickNanos += profiler.getRecentTickDurations().stream().mapToLong(Long::longValue).sum();
        }

        for (Entity entity : sortedEntities) {
            String lineText = entity.m_7755_().getString();

            ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_());
            lineText += " / " + id;

            if (Detective.lastTickStartTimes.get(entity) == null) {
                lineText += " <- Not ticked yet";
            }

            Entity theCause = LagGoal.theCause;
            if (Config.IS_DEBUG && theCause != null && theCause.equals(entity)) {
                lineText += " <*";
            }

            long ticksNanoSum = Detective.entityProfilers.getOrDefault(entity, new TickProfiler(0, 0)).getRecentTickDurations()
                    .stream().mapToLong(Long::longValue).sum();

            // Integer division truncates: 1,999,999 ns shows as 1 ms.
            long tickMs = ticksNanoSum / 1_000_000;

            if (showPercentages) {
                double percentage = 0;
                if (totalTickNanos > 0) {
                    // Example: an entity with 30 ms of a 120 ms total shows 25.0% and orange. If
                    // the total is 0, every line shows 0.0%.
                    percentage = ((double) ticksNanoSum / totalTickNanos) * 100;
                }

                lineText += " " + String.format("%.1f", percentage) + "%";

                TextColor color = getColorByPercentage(percentage);

                // A not-yet-ticked entity that would be white is shown yellow instead; stronger
                // colours are kept.
                if (color == Colors.white && Detective.lastTickStartTimes.get(entity) == null) {
                    color = Colors.yellow;
                }

                TextColor finalColor = color;
                displayComponents.add(Component.m_237113_(lineText).m_130938_(style -> style.m_131148_(finalColor)));
            } else {
                lineText += " " + tickMs + "ms/10s";
                // In this mode the colour comes from the summed milliseconds, so 600 ms of recent
                // ticks is yellow.
                TextColor color = getColorByTickTime(tickMs);

                if (color == Colors.white && Detective.lastTickStartTimes.get(entity) == null) {
                    color = Colors.yellow;
                }

                TextColor finalColor = color;
                displayComponents.add(Component.m_237113_(lineText).m_130938_(style -> style.m_131148_(finalColor)));
            }
        }

        // Clamps the page after the list shrinks: 13 lines allow pages 0 and 1. With no lines,
        // (size - 1) / 12 is 0 under integer division, so the page becomes 0.
        currentPage = Math.min(currentPage, Math.max(0, (displayComponents.size() - 1) / linesPerPage));
    }

    /**
     * Thresholds in milliseconds: 2000 and up is red, 1000 orange, 500 yellow, anything lower
     * white.
     */
    private TextColor getColorByTickTime(Long curTickTimeMillis) {
        if (curTickTimeMillis >= 2000) {
            return Colors.red;
        } else if (curTickTimeMillis >= 1000) {
            return Colors.orange;
        } else if (curTickTimeMillis >= 500) {
            return Colors.yellow;
        } else {
            return Colors.white;
        }
    }

    /**
     * Thresholds in percent: 40 and up is red, 20 orange, 10 yellow, anything lower white.
     */
    private TextColor getColorByPercentage(double percentage) {
        if (percentage >= 40) {
            return Colors.red;
        } else if (percentage >= 20) {
            return Colors.orange;
        } else if (percentage >= 10) {
            return Colors.yellow;
        } else {
            return Colors.white;
        }
    }

    @Override
    public void m_6574_(@NotNull Minecraft minecraft, int width, int height) {
        super.m_6574_(minecraft, width, height);
        // Any m_6574_ call only marks the screen; the actual close happens on the next m_86600_
        // call.
        shouldClose = true;
    }

    @Override
    public void m_86600_() {
        super.m_86600_();

        if (shouldClose) {
            // Closes only while the current screen is a DetectiveScreen. Otherwise the flag stays
            // set and every call returns here, skipping realtime refreshes.
            if (Minecraft.m_91087_().f_91080_ instanceof DetectiveScreen) {
                m_7379_();
                shouldClose = false;
            }

            return;
        }

        if (realtime && !isPauseScreen) {
            realtimeTickCounter++;
            if (realtimeTickCounter >= 5) { // update every quarter-second
                realtimeTickCounter = 0;
                refreshData();
            }
        }
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        this.m_280273_(guiGraphics);

        // The title is right-aligned 30 pixels from the edge, above the right-hand button column.
        guiGraphics.m_280430_(this.f_96547_, this.f_96539_, f_96543_ - 30 - f_96547_.m_92852_(f_96539_), f_96544_ - 170, 0xFFFFFF);
        // Measures the timestamp's width so it ends 15 pixels from the right edge.
        guiGraphics.m_280488_(this.f_96547_, simpleTimeStamp, f_96543_ - 15 - f_96547_.m_92895_(simpleTimeStamp), 15, 0xFFFFFF);
        guiGraphics.m_280488_(this.f_96547_, "Server task: ", 20, 15, 0xFFFFFF);
        guiGraphics.m_280430_(this.f_96547_, entityTickingLabel, 20, 30, 0xFFFFFF);
        guiGraphics.m_280430_(this.f_96547_, structureLabel, 20, 45, 0xFFFFFF);

        int startY = 90;
        int lineHeight = 12;
        // Draws at most 12 lines of the current page, 12 pixels apart starting at y 90; page 1
        // covers indexes 12 to 23.
        int startIndex = currentPage * linesPerPage;
        int endIndex = Math.min(startIndex + linesPerPage, displayComponents.size());

        // The heading sits one line above the list on every page, at y 78.
        guiGraphics.m_280137_(this.f_96547_, "Entity tick times:", f_96543_ / 2, startY - lineHeight, 0xFFFFFF);

        for (int i = startIndex; i < endIndex; i++) {
            guiGraphics.m_280653_(this.f_96547_, displayComponents.get(i), f_96543_ / 2, startY + ((i - startIndex) * lineHeight), 0xFFFFFF);
        }

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
    }

    /**
     * Gives the same sum as the list lines, but skips null entries; an entity without a profiler
     * uses a fresh TickProfiler(0,0).
     */
    private long getSafeTickSum(Entity e) {
        List<Long> durations = Detective.entityProfilers.getOrDefault(e, new TickProfiler(0,0)).getRecentTickDurations();
        return durations.stream()
                .filter(Objects::nonNull)
                .mapToLong(Long::longValue)
                .sum();
    }

    @Override
    public boolean m_7043_() {
        // False while realtime is on.
        return isPauseScreen;
    }
}
