/*
 * Opens the detective screen through /tpsdetective or directly, then reads the drawn frame to
 * check the entity ranking, colours, paging and the stuck-form button. Tick times are injected
 * with GameTest.ticked, so each share follows only from the milliseconds given.
 */
package io.github.valtetor.tpsdetective;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.valtetor.tpsdetective.gui.DetectiveScreen;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Test;

class DetectiveScreenTest extends GameTest {
    @Test
    void ranksEntitiesByRecentTickTimeWithTheNewestUntickedJoinerOnTop() {
        Entity pig = spawn("pig");
        level.tickNonPassenger(pig);
        // ticked replaces the pig's profiler with one 200 ms tick; the zombie gets 700+500=1200
        // and the cow 600. That makes 2000 ms in all, giving 60%, 30% and 10%.
        ticked(pig, 200);
        ticked(spawn("zombie"), 700, 500);
        ticked(spawn("cow"), 600);
        // The chicken is never ticked, so it is listed first, as the newest joiner, at 0.0%.
        spawn("chicken");
        mc.command("/tpsdetective");

        List<GuiGraphics.Drawn> lines = entityLines();
        assertEquals("Chicken / minecraft:chicken <- Not ticked yet 0.0%", lines.get(0).text());
        assertEquals(YELLOW, lines.get(0).color());
        // Colour follows the share: 60% is red, 30% orange and 10% yellow.
        assertEquals(RED, colorOf("Zombie / minecraft:zombie 60.0%"));
        assertEquals(ORANGE, colorOf("Cow / minecraft:cow 30.0%"));
        assertEquals(YELLOW, colorOf("Pig / minecraft:pig 10.0%"));
        assertTrue(lines.get(1).text().startsWith("Zombie") && lines.get(2).text().startsWith("Cow"));

        // In the millisecond view the colour bands differ: 1200ms is orange, 600ms yellow and
        // 200ms white.
        click("Percentages");
        assertEquals(ORANGE, colorOf("Zombie / minecraft:zombie 1200ms/10s"));
        assertEquals(YELLOW, colorOf("Cow / minecraft:cow 600ms/10s"));
        assertEquals(WHITE, colorOf("Pig / minecraft:pig 200ms/10s"));
    }

    @Test
    void pagingStaysWithinTheList() {
        // Thirteen sheep are one more than a 12-line page holds.
        for (int i = 0; i < 13; i++) spawn("sheep");
        mc.command("/tpsdetective");
        assertEquals(12, entityLines().size());

        // Three presses past the end and three back must stay on valid pages: first a partial last
        // page, then the full first page again.
        for (int i = 0; i < 3; i++) click("->");
        int lastPage = entityLines().size();
        assertTrue(lastPage > 0 && lastPage < 12);
        for (int i = 0; i < 3; i++) click("<-");
        assertEquals(12, entityLines().size());
    }

    @Test
    void onlyTheStuckFormOffersToTurnDetectionOff() {
        mc.command("/tpsdetective");
        assertFalse(shows("[Turn off detection]"));

        // Only the screen built with true offers the turn-off button; pressing it switches the mod
        // off and clears mc.f_91080_.
        mc.m_91152_(new DetectiveScreen(true));
        click("Turn off detection");
        assertFalse(Config.isOn.get());
        assertNull(mc.f_91080_);
    }

    @Test
    void olderScreenMarksTheLastTickedEntity() {
        Entity cow = spawn("cow");
        level.tickNonPassenger(cow);
        // The DetectiveScreen in the base package, not the gui one, labels the most recently
        // ticked entity.
        mc.m_91152_(new io.github.valtetor.tpsdetective.DetectiveScreen());
        assertTrue(shows("Cow / minecraft:cow <- Last ticked"));
    }

    private static List<GuiGraphics.Drawn> entityLines() {
        // Entity rows are drawn strings that hold a " / minecraft:" id and end in a percent sign,
        // so rows in the millisecond view do not match.
        return frame().stream().filter(d -> d.text().contains(" / minecraft:") && d.text().endsWith("%")).toList();
    }
}
