package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Part of the stand-in host, doing what Forge's mod loader does on the client: it finds each mod
 * (a class path root holding META-INF/mods.toml), reads its classes' annotations without loading
 * them, as FML does, constructs the Mod class, registers every Mod.EventBusSubscriber for the
 * client on its bus (Forge's by default, the mod bus for bus = MOD), then posts the client's
 * registration events on the mod bus. It keeps the key mappings and overlays registered.
 */
public class Loader {
    public static final IEventBus MOD_BUS = new IEventBus();
    public static final List<KeyMapping> keyMappings = new ArrayList<>();
    public static final Map<String, IGuiOverlay> overlays = new LinkedHashMap<>();
    private static boolean loaded;

    public static synchronized void load() {
        if (loaded) return;
        loaded = true;
        List<String> mods = new ArrayList<>();
        List<String> subscribers = new ArrayList<>();
        for (Path root : Packs.roots("META-INF/mods.toml")) {
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    scan(Files.readAllBytes(file), mods, subscribers);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        try {
            for (String mod : mods) Class.forName(mod).getDeclaredConstructor().newInstance();
            for (String name : subscribers) {
                Class<?> subscriber = Class.forName(name);
                Mod.EventBusSubscriber annotation = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
                if (!Arrays.asList(annotation.value()).contains(Dist.CLIENT)) continue;
                (annotation.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUS : MinecraftForge.EVENT_BUS).register(subscriber);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not load mod", e);
        }
        MOD_BUS.post(new RegisterKeyMappingsEvent(keyMappings));
        MOD_BUS.post(new RegisterGuiOverlaysEvent(overlays));
    }

    private static void scan(byte[] bytes, List<String> mods, List<String> subscribers) {
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            private String name;

            @Override
            public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                this.name = name.replace('/', '.');
            }

            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                if (descriptor.equals("Lnet/minecraftforge/fml/common/Mod;")) mods.add(name);
                if (descriptor.equals("Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;")) subscribers.add(name);
                return null;
            }
        }, ClassReader.SKIP_CODE);
    }
}
