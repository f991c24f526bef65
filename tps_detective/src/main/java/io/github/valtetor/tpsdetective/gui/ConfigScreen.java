/*
 * Builds a settings screen of stacked buttons, each 200 pixels wide and 25 pixels apart, that edit
 * values in Config directly. Every callback writes its value and calls Config.SPEC.save() at once,
 * so no setting waits for the done button. Turning the mod off also calls Detective.cleanupAll().
 * The freeze trigger button steps through a fixed list of seconds instead of taking free input.
 */
package io.github.valtetor.tpsdetective.gui;

import io.github.valtetor.tpsdetective.Config;
import io.github.valtetor.tpsdetective.Detective;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public class ConfigScreen extends Screen {
    private static final Component TITLE = Component.m_237115_("screen.tps_detective.config_title");
    /**
     * Allowed freeze trigger times in seconds; the trigger button cycles through them in this
     * order and wraps back to 5.
     */
    private final int[] triggerValues = {5, 10, 20, 30};
    /**
     * Position in triggerValues of the value the trigger button shows; set from the stored config
     * each time the buttons are built.
     */
    private int triggerIndex;

    public ConfigScreen() {
        super(TITLE);
    }

    @Override
    protected void m_7856_() {
        int centerX = f_96543_ / 2;
        int y = 40;

        CycleButton<Boolean> stateButton = CycleButton.m_168916_(Config.isOn.get())
                .m_168936_(centerX - 100, y, 200, 20, Component.m_237113_("Mod: "), (btn, val) -> {
                    Config.isOn.set(val);
                    Config.SPEC.save();
                    // Reads the value just set, so cleanup runs only when the mod is switched off,
                    // not when it is switched on.
                    if (!Config.isOn.get()) {
                        Detective.cleanupAll();
                    }
                });
        m_142416_(stateButton);
        y += 25;

        CycleButton<Boolean> freezeButton = CycleButton.m_168916_(Config.isFreezeDetectionOn.get())
                .m_168936_(centerX - 100, y, 200, 20, Component.m_237113_("Auto-open on freeze: "), (btn, val) -> {
                    Config.isFreezeDetectionOn.set(val);
                    Config.SPEC.save();
                });
        m_142416_(freezeButton);
        y += 25;

        triggerIndex = getTriggerIndex();
        m_142416_(Button.m_253074_(Component.m_237113_("Freeze trigger: " + triggerValues[triggerIndex] + "s"), button -> {
            // Wraps with modulo: from index 3 (30s) a click goes back to index 0 (5s).
            triggerIndex = (triggerIndex + 1) % triggerValues.length;
            Config.freezeDetectionTriggerTime.set(triggerValues[triggerIndex]);
            Config.SPEC.save();
            button.m_93666_(Component.m_237113_("Freeze trigger: " + triggerValues[triggerIndex] + "s"));
        }).m_252987_(centerX - 100, y, 200, 20).m_253136_());
        y += 25;

        CycleButton<Boolean> warnButton = CycleButton.m_168916_(Config.remindIfOn.get())
                .m_168936_(centerX - 100, y, 200, 20, Component.m_237113_("Remind if left on: "), (btn, val) -> {
                    Config.remindIfOn.set(val);
                    Config.SPEC.save();
                });
        m_142416_(warnButton);

        m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), button -> {
            // Saves once more even though each button already saved, then closes the screen.
            Config.SPEC.save();
            m_7379_();
        }).m_252987_(centerX - 50, f_96544_ - 40, 100, 20).m_253136_());
    }

    /**
     * If the stored trigger time is not in triggerValues, for example 15, this falls back to index
     * 1. The button then shows 10s, and the first click saves 20; the stored 15 stays until that
     * click.
     */
    private int getTriggerIndex() {
        int current = Config.freezeDetectionTriggerTime.get();
        for (int i = 0; i < triggerValues.length; i++) {
            if (triggerValues[i] == current) return i;
        }
        return 1;
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // The background and the centred title at y 15 are drawn before super, so the widgets are
        // drawn after them.
        this.m_280273_(guiGraphics);
        guiGraphics.m_280653_(this.f_96547_, TITLE, this.f_96543_ / 2, 15, 0xFFFFFF);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
    }
}
