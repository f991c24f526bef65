package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * Stand-in for Minecraft's Entity, which can't be had here: named after its type. tickMillis makes
 * its tick take that long, standing for a slow modded entity.
 */
public class Entity {
    private final EntityType<?> type;
    private final Level level;
    public volatile long tickMillis;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public Component m_7755_() {
        ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(type);
        return Component.m_237115_("entity." + id.namespace() + "." + id.path());
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public Level m_9236_() {
        return level;
    }

    public void tick() {
        try {
            Thread.sleep(tickMillis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
