/*
 * Builds the mod's Forge config spec in a static initializer. Each setting is defined with a
 * default under the "common" section and kept in a static field that other classes read through
 * get(). IS_DEBUG is taken from the environment instead of the config.
 */
package io.github.valtetor.tpsdetective;

import java.util.Objects;

import net.minecraftforge.common.ForgeConfigSpec;

public class Config {
    /**
     * Static initializers run in textual order, so this is set before the static block below and
     * the debug banner sees its final value.
     */
    public static boolean IS_DEBUG = isDebugOn();
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue isOn;
    public static final ForgeConfigSpec.BooleanValue isFreezeDetectionOn;
    public static final ForgeConfigSpec.BooleanValue remindIfOn;
    public static final ForgeConfigSpec.BooleanValue showLongRunningTasksText;
    public static final ForgeConfigSpec.IntValue freezeDetectionTriggerTime;
    public static final ForgeConfigSpec.BooleanValue showRealtimeOverlay;

    public static boolean isDebugOn() {
        boolean debug = false;
        try {
            // Only the exact, case-sensitive value TRUE turns debug on; an unset variable gives
            // null, which Objects.equals treats as unequal.
            debug = Objects.equals(System.getenv("IS_DEBUG"), "TRUE");
        } catch (Exception _ignored) {

        }

        return debug;
    }

    static {
        if (IS_DEBUG) System.err.println("""
                
                tps_detective Debug is ON.
                """);

        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        builder.comment("TPS Detective Config").push("common");

        isOn = builder.comment("Enable/disable the mod entirely").define("isOn", true);

        isFreezeDetectionOn = builder.comment("Open TPS Detective screen if server not responding.").define("isFreezeDetectionOn", true);

        freezeDetectionTriggerTime = builder.comment("After what amount of seconds of server not responding should be TPS Detective screen shown.")
                .defineInRange("freezeDetectionTriggerTime", 10, 5, 120);

        showLongRunningTasksText = builder.comment("Show long running tasks text at the top-left")
                .define("showLongRunningTasksText", true);

        showRealtimeOverlay = builder.comment("Show realtime overlay with the list of ticking things")
                .define("showRealtimeOverlay", false);

        remindIfOn = builder.comment("Send reminder that detective was turned on for longer than 10 min.").define("remindIfOn", false);

        // Closes the "common" section opened by push before the spec is built.
        builder.pop();

        SPEC = builder.build();
    }
}
