package net.minecraft.server;

import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * Stand-in for Minecraft's server, which can't be had here: integrated or dedicated, with its
 * levels and players. A tick posts ServerTickEvent START, ticks every entity of every level
 * through tickNonPassenger, posts END, then runs the tasks handed to it; its thread ticks 20 times
 * a second, and, like the game's integrated server, not while the client is paused.
 */
public class MinecraftServer {
    private final boolean dedicated;
    private final PlayerList playerList = new PlayerList();
    public final List<ServerLevel> levels = new CopyOnWriteArrayList<>();
    public final RegistryAccess registryAccess = new RegistryAccess(Map.of(Registries.f_256944_, new Registry<>()));
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private volatile boolean running;

    public MinecraftServer(boolean dedicated) {
        this.dedicated = dedicated;
    }

    public boolean m_6982_() {
        return dedicated;
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : levels) level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) task.run();
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void start() {
        running = true;
        Thread thread = new Thread(() -> {
            while (running) {
                long next = System.nanoTime() + 50_000_000L;
                if (dedicated || !Minecraft.m_91087_().m_91104_()) tickServer();
                try {
                    Thread.sleep(Math.max(0, (next - System.nanoTime()) / 1_000_000));
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "Server thread");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        running = false;
    }
}
