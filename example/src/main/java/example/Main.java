/*
 * Drives the mod's game from standard input. main loads the mod, joins a singleplayer world, adds
 * a zombie, a cow, a villager and a chicken, starts the server and prints the help. A daemon
 * thread queues each trimmed input line. The client loop on the main thread takes at most one line
 * per tick, none while a wait runs, and hands it to act. Changes to entities and chunks reach the
 * server through execute, and the loop ends when act returns false, after which the world is left.
 */
package example;

import io.github.valtetor.tpsdetective.TpsDetective;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;

import standin.Loader;

/**
 * The host's part: starts the stand-in game with the mod in a singleplayer world holding a few
 * vanilla entities, then acts on the lines typed on standard input as a player would.
 */
public class Main {
    private static final String HELP = "Lines: /tpsdetective (any /command), key <code>, click <label>, esc, pause, "
            + "mods config <modid>, wait <seconds>, frame, spawn <type> [<ms>], remove <type>, structure <id> <ms>, quit";
    private static final Minecraft mc = Minecraft.m_91087_();
    private static ServerLevel level;
    /**
     * Time in epoch milliseconds before which no input line is taken; zero at start, so nothing
     * waits until a "wait" line sets it.
     */
    private static long waitUntil;
    /**
     * Chunk x for the next structure line: the first goes to chunk (0, 0), the next to (1, 0), and
     * so on.
     */
    private static int nextChunk;

    public static void main(String[] args) throws InterruptedException {
        Loader.load();
        level = mc.joinWorld();
        // These are added directly, before the server thread starts; entities added later go
        // through mc.server.execute.
        for (String type : List.of("zombie", "cow", "villager", "chicken")) level.addEntity(create(type, 0));
        mc.server.start();
        System.out.println(HELP);

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) lines.add(line.trim());
            } catch (IOException e) {
                System.out.println("Standard input failed: " + e.getMessage());
            }
            // Queued after end of input or a read failure, so the client loop ends instead of
            // idling for ever.
            lines.add("quit");
        }, "Input");
        // A daemon thread that is still blocked in readLine does not keep the JVM alive once main
        // returns.
        reader.setDaemon(true);
        reader.start();

        mc.run(() -> {
            // During a wait the client keeps ticking and drawing, but the queue is left alone.
            if (System.currentTimeMillis() < waitUntil) return true;
            String line = lines.poll();
            // At most one line per tick; an empty queue or a blank line keeps the loop going.
            return line == null || line.isEmpty() || act(line);
        });
        mc.leaveWorld();
    }

    /**
     * Returns false to quit. A line that can't be understood is said so and changes nothing.
     */
    private static boolean act(String line) {
        // A missing argument shows up as an index error, which the catch below reports like any
        // other bad line.
        String[] words = line.split("\\s+");
        try {
            switch (words[0]) {
                case "quit" -> {
                    return false;
                }
                case "key" -> mc.keyPress(Integer.parseInt(words[1]));
                case "click" -> click(line.substring("click".length()).trim());
                case "esc" -> {
                    if (mc.f_91080_ != null) mc.f_91080_.m_7379_();
                }
                case "pause" -> mc.m_91152_(new PauseScreen(true));
                case "mods" -> openConfig(words);
                // "wait 1.5" sets waitUntil to now plus 1500 ms; fractions below a millisecond are
                // cut off.
                case "wait" -> waitUntil = System.currentTimeMillis() + (long) (Double.parseDouble(words[1]) * 1000);
                case "frame" -> printFrame();
                case "spawn" -> {
                    // The optional third word goes into the entity's tickMillis, 0 if absent:
                    // "spawn cow 5" gives 5.
                    Entity entity = create(words[1], words.length > 2 ? Long.parseLong(words[2]) : 0);
                    mc.server.execute(() -> level.addEntity(entity));
                }
                case "remove" -> remove(words[1]);
                case "structure" -> structure(words[1], Long.parseLong(words[2]));
                default -> {
                    // Any other word is accepted only as a slash command, which is passed on
                    // whole.
                    if (!line.startsWith("/")) throw new IllegalArgumentException("unknown line");
                    mc.command(line);
                }
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            System.out.println("Not understood: '" + line + "' (" + e.getMessage() + "). " + HELP);
        }
        return true;
    }

    private static Entity create(String type, long tickMillis) {
        EntityType<?> entityType = BuiltInRegistries.f_256780_.get(new ResourceLocation(type));
        if (entityType == null) throw new IllegalArgumentException("no entity type " + type);
        Entity entity = entityType.create(level);
        entity.tickMillis = tickMillis;
        return entity;
    }

    private static void remove(String type) {
        EntityType<?> entityType = BuiltInRegistries.f_256780_.get(new ResourceLocation(type));
        // Takes the first entity whose type is the same object; an unknown type name gives a null
        // type, which matches nothing, so this throws.
        Entity entity = level.entities.stream().filter(e -> e.m_6095_() == entityType).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no " + type + " in the world"));
        mc.server.execute(() -> level.removeEntity(entity));
    }

    private static void structure(String id, long placementMillis) {
        Structure structure = new Structure(placementMillis);
        // The structure is registered under the id before the chunk that refers to it is loaded on
        // the server thread.
        mc.server.registryAccess.m_175515_(Registries.f_256944_).register(new ResourceLocation(id), structure);
        ChunkAccess chunk = new ChunkAccess(new ChunkPos(nextChunk++, 0),
                List.of(new StructureSet.StructureSelectionEntry(new Holder<>(structure))));
        mc.server.execute(() -> level.loadChunk(chunk));
    }

    private static void click(String label) {
        // The label is the whole rest of the line, so labels with spaces match; with no screen
        // open this throws.
        AbstractWidget button = mc.f_91080_ == null ? null : mc.f_91080_.widgets().stream()
                .filter(widget -> widget.label().equals(label)).findFirst().orElse(null);
        if (button == null) throw new IllegalArgumentException("no button '" + label + "' on the screen");
        button.press();
    }

    private static void openConfig(String[] words) {
        // Only "mods config" followed by the mod's id is accepted; fewer words fail with an index
        // error.
        if (!words[1].equals("config") || !words[2].equals(TpsDetective.MOD_ID)) {
            throw new IllegalArgumentException("the Mods list has Config for " + TpsDetective.MOD_ID);
        }
        ConfigScreenHandler.ConfigScreenFactory factory = ModLoadingContext.get().getExtension(ConfigScreenHandler.ConfigScreenFactory.class);
        // The config screen is built with the screen open now as its parent and then set as the
        // current screen.
        mc.m_91152_(factory.screenFunction().apply(mc, mc.f_91080_));
    }

    private static void printFrame() {
        GuiGraphics frame = mc.frame();
        System.out.println("--- frame (x y colour text) ---");
        for (GuiGraphics.Drawn drawn : frame.drawn) {
            // Entries with empty text are not printed.
            if (!drawn.text().isEmpty()) System.out.println(drawn);
        }
        System.out.println("---");
    }
}
