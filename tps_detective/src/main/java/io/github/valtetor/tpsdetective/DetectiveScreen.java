/*
 * Shows a snapshot of what the server was doing when the screen opened. The constructor captures
 * the entity list and a timestamp. The first m_7856_ call then reads Detective's shared static
 * state (structure being generated, entity ticking now, tick start times, join times, profilers)
 * and turns it into two status labels and an ordered list of text lines. Later m_7856_ calls skip
 * the build because of isInit. Rendering shows twelve lines per page, chosen by currentPage, which
 * the arrow buttons change. Other buttons close the screen or set Config.isOn to false.
 */
package io.github.valtetor.tpsdetective;

import io.github.valtetor.tpsdetective.util.Colors;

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
     * Taken once at construction, so entities that join later are not listed. m_7856_ reads it to
     * build displayComponents.
     */
    private final List<Entity> infoList;
    /**
     * One coloured line per listed entity, in display order. It is filled once and then paged by
     * the render method.
     */
    private final List<Component> displayComponents = new ArrayList<>();
    private int currentPage = 0;
    /**
     * Page size, shared by the render window and the forward-button limit.
     */
    private final int linesPerPage = 12;
    private String simpleTimeStamp;
    private final boolean serverFroze;
    private final Component empty = Component.m_237119_();
    private Component structureLabel;
    private Component entityTickingLabel;

    public DetectiveScreen() {
        super(Component.m_237115_("screen.tps_detective.detective_screen"));

        infoList = Detective.combineEntitiesOrderedByJoinStackAndTick();

        // ISO local time is split at the dot to drop fractions of a second, so 14:03:27.123
        // becomes 14:03:27.
        simpleTimeStamp = "Snapshot at: " + Arrays.stream(ZonedDateTime.now().format(DateTimeFormatter.ISO_LOCAL_TIME).split("\\.")).findFirst().orElse("");
        serverFroze = false;
    }

    /**
     * For a stuck server, the configured trigger seconds are put in front of the timestamp, and an
     * extra turn-off button is added in m_7856_.
     */
    public DetectiveScreen(boolean serverStuck) {
        super(Component.m_237115_("screen.tps_detective.detective_screen"));

        infoList = Detective.combineEntitiesOrderedByJoinStackAndTick();

        simpleTimeStamp = "Snapshot at: " + Arrays.stream(ZonedDateTime.now().format(DateTimeFormatter.ISO_LOCAL_TIME).split("\\.")).findFirst().orElse("");
        if (serverStuck) {
            simpleTimeStamp = "Server stuck? (no response after " + Config.freezeDetectionTriggerTime.get() + "sec.); " + simpleTimeStamp;
        }
        serverFroze = serverStuck;
    }

    /**
     * Makes sure labels and buttons are built only once for this screen object.
     */
    private boolean isInit = false;

    @Override
    protected void m_7856_() {
        super.m_7856_();
        if (isInit) return;
        isInit = true;

        displayComponents.clear();

        structureLabel = empty;
        entityTickingLabel = empty;

        // Detective's static fields are read only here, so labels and times stay fixed while the
        // screen is open.
        String structureInProcess = Detective.structureInProcess;
        if (structureInProcess != null) {
            Long lastTick = Detective.structureStartNanos.get(structureInProcess);
            long curTickTimeMillis = 0;
            if (lastTick != null) {
                // The age of the generation start is converted from nanoseconds to milliseconds:
                // 2_500_000_000 ns gives 2500 ms. Without a start the label shows 0ms.
                curTickTimeMillis = (System.nanoTime() - lastTick) / 1_000_000;
            }

            structureLabel = Component.m_237113_(
                    structureInProcess + " <- generating " + curTickTimeMillis + "ms")
                    .m_130938_(style -> style.m_131148_(Colors.orange));
        }

        Entity entityStuckTicking = Detective.lastEntityTicking;

        // The ticking entity is used only while Detective reports ticking. Otherwise
        // entityStuckTicking is cleared so the loop below excludes no entity.
        if (Detective.isEntityTicking && entityStuckTicking != null) {
            String entityName = entityStuckTicking.m_7755_().getString();
            ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(entityStuckTicking.m_6095_());
            String entityId = id.toString();

            String entityText = entityName + " / " + entityId;

            final Long lastTickTime = Detective.lastTickStartTimes.get(entityStuckTicking);
            long curTickTimeMillis = 0;
            if (lastTickTime != null) {
                curTickTimeMillis = (System.nanoTime() - lastTickTime) / 1_000_000;
            }

            // Thresholds: 1200 ms gives red, 700 ms gives orange, 300 ms gives white.
            final TextColor color = curTickTimeMillis >= 1000L ? Colors.red : curTickTimeMillis >= 500 ? Colors.orange : Colors.white;

            entityTickingLabel = Component.m_237113_(
                    entityText + " <- ticking " + curTickTimeMillis + "ms")
                    .m_130938_(style -> style.m_131148_(color));
        } else {
            entityStuckTicking = null;
        }

        // Split entities into lastly ticked and others
        List<Entity> lastlyTickedEntities = new ArrayList<>();
        List<Entity> otherEntities = new ArrayList<>();

        Entity lastTickedEntity = Detective.lastEntityTicking;

        for (Entity entity : infoList) {
            // The stuck entity is shown only in the label above the list. When one exists it is
            // the same as lastTickedEntity, so lastlyTickedEntities stays empty in that case.
            if (entity.equals(entityStuckTicking)) continue;

            if (entity.equals(lastTickedEntity)) lastlyTickedEntities.add(entity);
            else otherEntities.add(entity);
        }

        // Sums are worked out once per entity so the comparator does not add up durations again on
        // every comparison.
        Map<Entity, Long> tickSums = new HashMap<>();
        for (Entity e : otherEntities) {
            tickSums.put(e, getSafeTickSum(e));
        }

        // Arguments are swapped to sort by descending sum, so the heaviest entity comes first.
        otherEntities.sort((e1, e2) -> Long.compare(
                tickSums.getOrDefault(e2, 0L),
                tickSums.getOrDefault(e1, 0L)
        ));

        List<Map.Entry<Entity, Long>> joinEntries = new ArrayList<>(Detective.entityJoinTimes.entrySet());
        joinEntries.sort(Map.Entry.<Entity, Long>comparingByValue().reversed());
        // the most recently joined entity that has not ticked yet goes to the top of the list
        List<Entity> top1Joined = joinEntries.stream()
                .filter(entry -> Detective.lastTickStartTimes.get(entry.getKey()) == null)
                .limit(1)
                .map(Map.Entry::getKey)
                .toList();
        // Only the newest joined entity with no recorded tick start is picked. It is removed here
        // so it is not listed twice, and it is added below even if infoList does not hold it.
        otherEntities.removeAll(top1Joined);
        List<Entity> sortedEntities = new ArrayList<>();

        // Final order: the newest unticked joiner, then the last ticked entity, then all others by
        // their ten-second tick total.
        sortedEntities.addAll(top1Joined);
        sortedEntities.addAll(lastlyTickedEntities);
        sortedEntities.addAll(otherEntities);

        for (Entity entity : sortedEntities) {
            String lineText = entity.m_7755_().getString();
            ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_());
            String entityId = id.toString();
            lineText += " / " + entityId;

            // Last ticked is checked first, so an entity that matches both notes gets only "Last
            // ticked".
            if (lastlyTickedEntities.contains(entity)) {
                lineText += " <- Last ticked";
            } else if (Detective.lastTickStartTimes.get(entity) == null) {
                lineText += " <- Not ticked yet";
            }

            if (Config.IS_DEBUG && LagGoal.theCause != null && LagGoal.theCause.equals(entity)) lineText += " <*";

            // Entities without a profiler use a new TickProfiler(0, 0). The sum in nanoseconds is
            // turned into milliseconds, for example 1_500_000_000 gives 1500.
            long ticksNanoSum = Detective.entityProfilers.getOrDefault(entity, new TickProfiler(0, 0))
                    .getRecentTickDurations().stream()
                    .mapToLong(Long::longValue)
                    .sum();

            long tickMs = ticksNanoSum / 1_000_000;

            lineText += " " + tickMs + "ms/10s";

            // Red at 1000 ms or more. Orange if the entity has never ticked, reached 500 ms, or
            // was the last ticked. White otherwise, for example 300 ms for an ordinary ticked
            // entity.
            final TextColor color = tickMs >= 1000L ? Colors.red : (Detective.lastTickStartTimes.get(entity) == null || tickMs >= 500L) || lastlyTickedEntities.contains(entity) ? Colors.orange : Colors.white;

            displayComponents.add(Component.m_237113_(lineText).m_130938_(style -> style.m_131148_(color)));
        }


        this.m_142416_(Button.m_253074_(Component.m_237115_("mco.selectServer.close"), button -> this.m_7379_())
                .m_252987_(10, this.f_96544_ - 30, 100, 20)
                .m_253136_());
        // The stuck variant adds a second button 25 pixels above the turn-off button. It performs
        // the same Config.isOn change and close.
        if (serverFroze) {
            this.m_142416_(Button.m_253074_(Component.m_237115_("screen.tps_detective.turn_off_detection"), button -> {
                        Config.isOn.set(false);
                        Config.SPEC.save();
                        this.m_7379_();
                    })
                    .m_252987_(this.f_96543_ - 10 - 100, this.f_96544_ - 30 - 25, 100, 20)
                    .m_253136_());
        }
        this.m_142416_(Button.m_253074_(Component.m_237115_("screen.tps_detective.turn_off"), button -> {
                    Config.isOn.set(false);
                    Config.SPEC.save();
                    this.m_7379_();
                })
                .m_252987_(this.f_96543_ - 10 - 100, this.f_96544_ - 30, 100, 20)
                .m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("<-"), button -> {
                    if (currentPage > 0) currentPage--;
                })
                .m_252987_(this.f_96543_ / 2 - 140, this.f_96544_ - 60, 40, 20)
                .m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_("->"), button -> {
                    // With 30 entities the pages are 0 to 2. On page 2, 3*12=36 is not below 30,
                    // so the page stops advancing. sortedEntities has the same size as
                    // displayComponents.
                    if ((currentPage + 1) * linesPerPage < sortedEntities.size()) currentPage++;
                })
                .m_252987_(this.f_96543_ / 2 + 97, this.f_96544_ - 60, 40, 20)
                .m_253136_());
    }

    private boolean shouldClose = false;

    // widgets are built only once, so a resized screen gets closed on the next tick
    @Override
    public void m_6574_(Minecraft minecraft, int width, int height) {
        super.m_6574_(minecraft, width, height);
        shouldClose = true;
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        // The screen closes only while Minecraft.m_91087_().f_91080_ is a DetectiveScreen. The
        // flag is cleared afterwards so m_7379_ runs once.
        if (shouldClose && Minecraft.m_91087_().f_91080_ instanceof DetectiveScreen) {
            this.m_7379_();
            shouldClose = false;
        }
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        this.m_280273_(guiGraphics); // Renders the background

        // The title is right-aligned 10 pixels from the right edge, 75 pixels above the bottom.
        guiGraphics.m_280430_(this.f_96547_, this.f_96539_, this.f_96543_ - 10 - this.f_96547_.m_92852_(this.f_96539_), this.f_96544_ - 75, 0xFFFFFF);

        guiGraphics.m_280488_(this.f_96547_, simpleTimeStamp, this.f_96543_ - 15 - this.f_96547_.m_92895_(simpleTimeStamp), 15, 0xFFFFFF);

        guiGraphics.m_280488_(this.f_96547_, "Server task: ", 20, 15, 0xFFFFFF);
        guiGraphics.m_280430_(this.f_96547_, entityTickingLabel, 20, 30, 0xFFFFFF);
        guiGraphics.m_280430_(this.f_96547_, structureLabel, 20, 45, 0xFFFFFF);

        int startY = 90;
        int lineHeight = 12;

        // Page 1 shows indices 12 to 23. endIndex is clipped to the list size, so the last page
        // may hold fewer lines.
        int startIndex = currentPage * linesPerPage;
        int endIndex = Math.min(startIndex + linesPerPage, displayComponents.size());

        // The heading sits one line height above the list, at y=78.
        guiGraphics.m_280137_(this.f_96547_, "Entity tick times:", this.f_96543_ / 2, startY - lineHeight, 0xFFFFFF);
        for (int i = startIndex; i < endIndex; i++) {
            guiGraphics.m_280653_(this.f_96547_, displayComponents.get(i), this.f_96543_ / 2, startY + (i - startIndex) * lineHeight, 0xFFFFFF);
        }

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
    }

    /**
     * Sums recent tick durations and skips null entries. It serves as the sort key, while line
     * text uses its own unfiltered sum.
     */
    private long getSafeTickSum(Entity e) {
        List<Long> durations = Detective.entityProfilers.getOrDefault(e, new TickProfiler(0, 0))
                .getRecentTickDurations();
        return durations.stream()
                .filter(Objects::nonNull)
                .mapToLong(Long::longValue)
                .sum();
    }

    @Override
    public boolean m_7043_() {
        return true;
    }
}
