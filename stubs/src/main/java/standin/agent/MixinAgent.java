package standin.agent;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Part of the stand-in host, in place of the mod launcher's Mixin service: a java agent that boots
 * SpongePowered Mixin with the config named by its argument and passes each class the system class
 * loader loads through Mixin's transformer. A class that fails to transform stops the run, since
 * the JVM would swallow the error and run the class unwoven.
 */
public class MixinAgent {
    public static void premain(String config, Instrumentation instrumentation) {
        System.setProperty("mixin.service", AgentMixinService.class.getName());
        MixinBootstrap.init();
        Mixins.addConfiguration(config);
        AgentMixinService.phases.accept(MixinEnvironment.Phase.INIT);
        AgentMixinService.phases.accept(MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = (IMixinTransformer) AgentMixinService.transformers.createTransformer();
        ClassLoader system = ClassLoader.getSystemClassLoader();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader != system || name == null || name.startsWith("org/spongepowered/")
                        || name.startsWith("org/objectweb/asm/") || name.startsWith("standin/agent/")) return null;
                try {
                    String className = name.replace('/', '.');
                    return transformer.transformClassBytes(className, className, bytes);
                } catch (Throwable t) {
                    System.err.println("[Mixin agent] transforming " + name + " failed; stopping the run.");
                    t.printStackTrace();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }
}
