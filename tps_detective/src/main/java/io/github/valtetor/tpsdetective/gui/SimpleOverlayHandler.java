/*
 * Shows a three-line top-left notice while one entity tick or structure generation has run for at
 * least a second, only when the realtime overlay is off. shouldShowString measures elapsed time
 * from Detective's start timestamps and rewrites taskText. The overlay keeps the last text up
 * until three seconds after lastSlowTaskTime.
 */
package io.github.valtetor.tpsdetective.gui;

import io.github.valtetor.tpsdetective.Config;
import io.github.valtetor.tpsdetective.Detective;
import io.github.valtetor.tpsdetective.util.Util;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

public class SimpleOverlayHandler {

    private static String titleText = "TPS Detective";
    private static String taskText = "";
    private static String hintText = "type '/tpsdetective' to see more";
    /**
     * Wall-clock ms of the last frame that saw a slow task; it starts at class load time.
     */
    private static Long lastSlowTaskTime = System.currentTimeMillis();

    public static final IGuiOverlay TOP_LEFT_STRING = (gui, graphics, partialTick, screenWidth, screenHeight) -> {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return; // Don't render if the player isn't loaded

        if (!Config.isOn.get()) return;
        if (!Config.showLongRunningTasksText.get()) return;
        // Gives way to the realtime overlay, which draws at the same top-left position.
        if (Config.showRealtimeOverlay.get()) return;

        // After 3 seconds without a slow task the text hides; while inside the window it keeps
        // showing the last taskText even if the task ended.
        if (System.currentTimeMillis() - lastSlowTaskTime > 3000) {
            // Outside the window nothing draws until a new slow task appears, and that task
            // restarts the window.
            if (!shouldShowString(true)) return;

            lastSlowTaskTime = System.currentTimeMillis();
        } else {
            // Each frame that still sees a slow task extends the window, so the text stays until
            // three seconds after the task ends.
            if (shouldShowString(true)) lastSlowTaskTime = System.currentTimeMillis();
        }

        Font font = mc.f_91062_;
        int x = 4; // distance from left
        int y = 4; // distance from top
        graphics.m_280430_(font, Component.m_237113_(titleText), x, y, -1);
        graphics.m_280430_(font, Component.m_237113_(taskText), x, y + 9, -1);
        graphics.m_280430_(font, Component.m_237113_(hintText), x, y + 9 + 9, -1);
    };

    /**
     * Returns true only when the current task has run at least 1000 ms, and with updateText it
     * also rewrites taskText. An entity tick is checked before a structure when both are present.
     */
    private static boolean shouldShowString(boolean updateText) {
        String structureInProcess = Detective.structureInProcess;
        boolean isEntityTicking = Detective.isEntityTicking;
        Entity lastEntityTicking = Detective.lastEntityTicking;
        // With no entity recorded, only a structure in progress can show.
        if (lastEntityTicking == null && isEntityTicking) return false;
        String tickingEntity = lastEntityTicking == null ? "" : Util.getEntityNameId(lastEntityTicking);
        // With no structure and no entity ticking there is nothing to report.
        if (structureInProcess == null && !isEntityTicking) return false;

        if (isEntityTicking) {
            long curTickTimeMillis = 0;
            Long lastTickTime = Detective.lastTickStartTimes.get(Detective.lastEntityTicking);
            if (lastTickTime != null) {
                curTickTimeMillis = (System.nanoTime() - lastTickTime) / 1_000_000L;
            }

            // e.g. 999 ms does not count as slow and 1000 ms does.
            boolean should = curTickTimeMillis >= 1_000L;
            if (should && updateText) {
                taskText = tickingEntity + " ticking-> " + curTickTimeMillis + "ms";
            }

            return should;
        } else {
            long curTickTimeMillis = 0;
            Long startTime = Detective.structureStartNanos.get(structureInProcess);
            // A structure with no recorded start reads as 0 ms and so never shows.
            if (startTime != null) {
                curTickTimeMillis = (System.nanoTime() - startTime) / 1_000_000L;
            }

            boolean should = curTickTimeMillis >= 1_000L;
            if (should && updateText) {
                taskText = structureInProcess + " generating-> " + curTickTimeMillis + "ms";
            }

            return should;
        }
    }
}
