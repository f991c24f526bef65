package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.npc.Villager;

/**
 * Stand-in for Minecraft's BuiltInRegistries, which can't be had here: a few vanilla entity types.
 */
public class BuiltInRegistries {
    /**
     * Unknown ids give null here, unlike Minecraft's entity type registry, which defaults to pig.
     */
    public static final Registry<EntityType<?>> f_256780_ = new Registry<>();

    static {
        for (String name : List.of("zombie", "skeleton", "creeper", "cow", "pig", "sheep", "chicken")) {
            f_256780_.register(new ResourceLocation("minecraft", name), new EntityType<>(Mob::new));
        }
        f_256780_.register(new ResourceLocation("minecraft", "villager"), new EntityType<>(Villager::new));
    }
}
