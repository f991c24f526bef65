/*
 * A settings screen where each control writes one Config value and calls Config.SPEC.save() right
 * away, so a change is saved as soon as it is made, not only when Done is pressed. Controls sit in
 * a 200-pixel column centred on the screen width, starting at y=40 and stepping 25 pixels down
 * each time. The freeze trigger time can only be set to one of four preset second counts. A plain
 * button steps through them, and its starting position is looked up from the saved value each time
 * m_7856_ builds the widgets.
 */
package io.github.valtetor.tpsdetective;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public class ConfigScreen extends Screen {
    private static final Component TITLE = Component.m_237115_("screen.tps_detective.config");
    /**
     * Preset trigger times in seconds. The cycling button only ever writes one of these to
     * Config.freezeDetectionTriggerTime.
     */
    private final int[] triggerValues = {5, 10, 20, 30};
    /**
     * Position in triggerValues of the trigger currently shown. It is set from config in m_7856_
     * and advanced by clicks.
     */
    private int triggerIndex;

    public ConfigScreen() {
        super(TITLE);
    }

    @Override
    protected void m_7856_() {
        int centerX = this.f_96543_ / 2;
        int y = 40;

        // Toggle for profiler
        CycleButton<Boolean> stateButton = CycleButton.m_168916_(Config.isOn.get())
                .m_168936_(centerX - 100, y, 200, 20,
                        Component.m_237113_("Profiler: "),
                        (cycleButton, value) -> {
                            Config.isOn.set(value);
                            Config.SPEC.save();
                            // Reads back the value just set. Only switching the profiler off
                            // triggers Detective.cleanupAll(); switching it on does nothing else.
                            if (!Config.isOn.get()) {
                                Detective.cleanupAll();
                            }
                        });
        m_142416_(stateButton);
        y += 25;

        // Toggle for freeze detection
        CycleButton<Boolean> freezeButton = CycleButton.m_168916_(Config.isFreezeDetectionOn.get())
                .m_168936_(centerX - 100, y, 200, 20,
                        Component.m_237113_("Auto-open on freeze: "),
                        (cycleButton, value) -> {
                            Config.isFreezeDetectionOn.set(value);
                            Config.SPEC.save();
                        });
        m_142416_(freezeButton);
        y += 25;

        // Freeze trigger cycling button
        triggerIndex = getTriggerIndex();
        m_142416_(Button.m_253074_(Component.m_237113_("Freeze trigger: " + triggerValues[triggerIndex] + "s"), button -> {
                    // Wraps around, so a click at index 3 (30s) goes back to index 0 (5s). The
                    // label is then rebuilt from the new index so it matches the saved value.
                    triggerIndex = (triggerIndex + 1) % triggerValues.length;
                    Config.freezeDetectionTriggerTime.set(triggerValues[triggerIndex]);
                    Config.SPEC.save();
                    button.m_93666_(Component.m_237113_("Freeze trigger: " + triggerValues[triggerIndex] + "s"));
                })
                .m_252987_(centerX - 100, y, 200, 20)
                .m_253136_());
        y += 25;

        // Toggle for remind if left on
        CycleButton<Boolean> warnButton = CycleButton.m_168916_(Config.remindIfOn.get())
                .m_168936_(centerX - 100, y, 200, 20,
                        Component.m_237113_("Remind if left on: "),
                        (cycleButton, value) -> {
                            Config.remindIfOn.set(value);
                            Config.SPEC.save();
                        });
        m_142416_(warnButton);

        // Done button
        m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), button -> {
                    Config.SPEC.save();
                    this.m_7379_();
                })
                .m_252987_(centerX - 50, this.f_96544_ - 40, 100, 20)
                .m_253136_());
    }

    /**
     * A saved time that is not a preset, such as 15, falls back to index 1. The button then shows
     * 10s, but 10 is not written to config until the button is clicked.
     */
    private int getTriggerIndex() {
        int current = Config.freezeDetectionTriggerTime.get();

        for (int i = 0; i < triggerValues.length; i++) {
            if (triggerValues[i] == current) {
                return i;
            }
        }

        return 1;
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        this.m_280273_(guiGraphics);
        // The title is drawn centred at y=15 before super draws the widgets on top.
        guiGraphics.m_280653_(this.f_96547_, TITLE, this.f_96543_ / 2, 15, 0xFFFFFF);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
    }
}
