package io.github.valtetor.tpsdetective;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.BeforeEach;

import standin.Loader;

/**
 * The mod loaded in the stand-in game, as the game loads it, with a fresh singleplayer world and
 * the default config before each test.
 */
abstract class GameTest {
    static final Minecraft mc = Minecraft.m_91087_();
    static final int RED = 0xFF5555, ORANGE = 0xFFAA00, YELLOW = 0xFFFF55, WHITE = 0xFFFFFF;
    ServerLevel level;

    @BeforeEach
    void joinWorld() {
        Loader.load();
        mc.leaveWorld();
        Config.isOn.set(true);
        Config.isFreezeDetectionOn.set(true);
        Config.freezeDetectionTriggerTime.set(10);
        Config.showLongRunningTasksText.set(true);
        Config.showRealtimeOverlay.set(false);
        Config.remindIfOn.set(false);
        Config.IS_DEBUG = false;
        Detective.cleanupAll();
        ClientEvents.froze = false;
        ServerEvents.lastServerActive = System.currentTimeMillis();
        mc.chat.clear();
        level = mc.joinWorld();
    }

    Entity spawn(String type) {
        Entity entity = BuiltInRegistries.f_256780_.get(new ResourceLocation(type)).create(level);
        level.addEntity(entity);
        return entity;
    }

    /**
     * Gives the entity recent ticks of these durations, as the tick mixin records them.
     */
    static void ticked(Entity entity, long... millis) {
        TickProfiler profiler = new TickProfiler(10000, 20);
        for (long ms : millis) {
            profiler.recordTick(System.nanoTime());
            profiler.recordDuration(ms * 1_000_000);
        }
        Detective.entityProfilers.put(entity, profiler);
        Detective.lastTickStartTimes.put(entity, System.nanoTime());
    }

    static List<GuiGraphics.Drawn> frame() {
        return mc.frame().drawn;
    }

    /**
     * The colour of the string drawn in the current frame, or null where none is.
     */
    static Integer colorOf(String text) {
        return frame().stream().filter(d -> d.text().equals(text)).map(GuiGraphics.Drawn::color).findFirst().orElse(null);
    }

    static boolean shows(String textStart) {
        return frame().stream().anyMatch(d -> d.text().startsWith(textStart));
    }

    static void click(String label) {
        mc.f_91080_.widgets().stream().filter(w -> w.label().equals(label)).findFirst()
                .orElseThrow(() -> new AssertionError("no button " + label)).press();
    }
}
