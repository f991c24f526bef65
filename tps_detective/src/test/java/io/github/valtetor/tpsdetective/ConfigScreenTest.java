/*
 * Presses ConfigScreen buttons by their label and checks the Config values they write. It also
 * checks that switching the mod off clears what Detective has measured.
 */
package io.github.valtetor.tpsdetective;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.valtetor.tpsdetective.gui.ConfigScreen;

import org.junit.jupiter.api.Test;

class ConfigScreenTest extends GameTest {
    @Test
    void triggerButtonStepsThroughItsValuesAndWritesEach() {
        mc.m_91152_(new ConfigScreen());
        // From the default of 10s the button steps to 20, 30, 5 and back to 10; the label is
        // rebuilt from the current value before each click.
        for (int seconds : new int[] {20, 30, 5, 10}) {
            click("Freeze trigger: " + Config.freezeDetectionTriggerTime.get() + "s");
            assertEquals(seconds, Config.freezeDetectionTriggerTime.get());
        }

        // 15 is not one of the cycle's values, and a fresh screen then shows 10s.
        Config.freezeDetectionTriggerTime.set(15);
        mc.m_91152_(new ConfigScreen());
        assertTrue(shows("[Freeze trigger: 10s]"));
    }

    @Test
    void switchingTheModOffClearsWhatWasMeasured() {
        ticked(spawn("zombie"), 5);
        mc.m_91152_(new ConfigScreen());
        click("Mod: ON");
        assertFalse(Config.isOn.get());
        assertTrue(Detective.entityProfilers.isEmpty() && Detective.entityJoinTimes.isEmpty());
    }
}
