/*
 * Runs freeze detection and the reminder on one minimum-priority daemon thread instead of on game
 * ticks, and reports through a MonitorListener whose callbacks run on that thread. startMonitor
 * schedules a freeze check every 500 ms and a reminder counter every 3 s. stopMonitor halts both
 * and shuts the executor down; after that the executor accepts no new tasks, so the monitor cannot
 * be started again.
 */
package io.github.valtetor.tpsdetective;

import com.mojang.logging.LogUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

public class MonitorThread {

    private static final Logger LOGGER = LogUtils.getLogger();
    public static boolean froze = false;

    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "TPS-Detective-Monitor");
        t.setDaemon(true);
        t.setPriority(Thread.MIN_PRIORITY);
        return t;
    });

    private static volatile Long warningTime = 0L;

    private static volatile boolean monitorActive = false;

    public static void startMonitor(MonitorListener listener) {
        monitorActive = true;
        executor.scheduleWithFixedDelay(() -> {
            if (!Config.isOn.get() || !monitorActive) return;

            //Frozen server detection
            if (listener.isPaused()) {
                ServerEvents.lastServerActive = System.currentTimeMillis();
                return; //Ignore if game is paused (server is not ticking)
            }

            final long now = System.currentTimeMillis();
            final long delta = now - ServerEvents.lastServerActive;

            System.out.println("asda");

            // The threshold here is a fixed 10 seconds, not read from Config; the froze latch
            // makes onFreeze fire once per freeze.
            if (delta > 10_000) {
                System.out.println("asda1");
                if (!froze) {
                    System.out.println("asda2");
                    froze = true;
                    listener.onFreeze();
                }
            } else {
                if (froze) {
                    froze = false;
                }
            }
        }, 0L, 500L, TimeUnit.MILLISECONDS);

        executor.scheduleWithFixedDelay(() -> {
            if (!Config.remindIfOn.get() || !monitorActive) return;
            // Each 3-second run adds 250, so the total passes 12 000 on the 49th run, about 147
            // seconds after start; onWarning then fires and the count resets.
            warningTime += 250L;
            if (warningTime > 12_000L) {
                warningTime = 0L;

                listener.onWarning();
            }
        }, 3000L, 3000L, TimeUnit.MILLISECONDS);
    }

    public static void stopMonitor() {
        monitorActive = false;
        executor.shutdownNow();
    }

    public interface MonitorListener {
        void onFreeze();
        void onWarning();
        boolean isPaused();
    }
}
