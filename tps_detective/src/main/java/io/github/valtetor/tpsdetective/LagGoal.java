/*
 * A debug-only goal that ServerEvents adds to villagers to cause a freeze on purpose. After 100
 * calls to m_8037_ it puts its entity in theCause, and the first instance to get there sleeps the
 * ticking thread for 15 seconds, more than the default 10-second trigger. The static hasSlept flag
 * limits the sleep to once per run, and theCause is cleared in finally.
 */
package io.github.valtetor.tpsdetective;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.Goal;

public class LagGoal extends Goal {

    /**
     * Always usable.
     */
    @Override
    public boolean m_8036_() {
        return true;
    }

    private long firstTick = 100L;

    /**
     * Volatile so that another thread can read it while the sleep is in progress.
     */
    public static volatile Entity theCause = null;
    private final Entity entity;
    private boolean lowLagFirst = true;
    private static boolean hasSlept = false;

    public LagGoal(Entity entity) {
        this.entity = entity;
    }

    @Override
    public void m_8037_() {
        super.m_8037_();

        //Skip the first ticks
        if (firstTick > 0) {
            firstTick--;
            return;
        }

        if (Config.IS_DEBUG) {
            try {
                theCause = entity;

                //Sleep once to simulate a server freeze
                if (lowLagFirst) {
                    lowLagFirst = false;
                    if (!hasSlept) {
                        Thread.sleep(15000L);
                        hasSlept = true;
                    }
                }
            } catch (InterruptedException ignored) {
            } finally {
                theCause = null;
            }
        }
    }

    @Override
    public void m_8056_() {

    }
}
