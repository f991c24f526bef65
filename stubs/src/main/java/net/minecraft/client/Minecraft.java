package net.minecraft.client;

import com.mojang.brigadier.CommandDispatcher;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import standin.Loader;

/**
 * Stand-in for Minecraft's client, which can't be had here. Beside the members the mod calls it
 * does the game's part: it opens a singleplayer world, ticks the client, draws a frame (the
 * registered overlays, then the open screen), posts key presses, runs chat commands and keeps the
 * chat.
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public volatile ClientLevel f_91073_;
    public volatile LocalPlayer f_91074_;
    public volatile Screen f_91080_;
    public final Font f_91062_ = new Font();

    /**
     * Stand-in only: the integrated server of the open world, the scaled window size, and the
     * chat's lines.
     */
    public volatile MinecraftServer server;
    public final int width = 427;
    public final int height = 240;
    public final List<String> chat = new CopyOnWriteArrayList<>();
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public boolean m_91091_() {
        return server != null;
    }

    public boolean m_91104_() {
        Screen screen = f_91080_;
        return m_91091_() && screen != null && screen.m_7043_();
    }

    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.init(this, width, height);
    }

    /**
     * Opens a singleplayer world with one level and one player; the caller starts the server's
     * thread. Joining posts RegisterClientCommandsEvent, as Forge does.
     */
    public ServerLevel joinWorld() {
        MinecraftServer integrated = new MinecraftServer(false);
        ServerLevel level = new ServerLevel(integrated);
        integrated.levels.add(level);
        integrated.m_6846_().m_11314_().add(new ServerPlayer("Player"));
        server = integrated;
        f_91073_ = new ClientLevel();
        f_91074_ = new LocalPlayer();
        MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(commands));
        return level;
    }

    public void leaveWorld() {
        if (server != null) server.stop();
        server = null;
        f_91073_ = null;
        f_91074_ = null;
        m_91152_(null);
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        Screen screen = f_91080_;
        if (screen != null) screen.m_86600_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public GuiGraphics frame() {
        GuiGraphics graphics = new GuiGraphics();
        if (f_91073_ != null) {
            ForgeGui gui = new ForgeGui();
            for (IGuiOverlay overlay : Loader.overlays.values()) overlay.render(gui, graphics, 0f, width, height);
        }
        Screen screen = f_91080_;
        if (screen != null) screen.m_88315_(graphics, 0, 0, 0f);
        return graphics;
    }

    public void keyPress(int key) {
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, 1));
    }

    /**
     * A chat line starting with '/', run through the client command dispatcher.
     */
    public int command(String line) {
        return commands.execute(line.substring(1), new CommandSourceStack());
    }

    public void chat(String line) {
        chat.add(line);
        System.out.println("[Chat] " + line);
    }

    /**
     * Runs the client on this thread, 20 ticks a second with a frame after each, until
     * afterEachTick returns false.
     */
    public void run(BooleanSupplier afterEachTick) throws InterruptedException {
        do {
            long next = System.nanoTime() + 50_000_000L;
            tick();
            frame();
            Thread.sleep(Math.max(0, (next - System.nanoTime()) / 1_000_000));
        } while (afterEachTick.getAsBoolean());
    }
}
