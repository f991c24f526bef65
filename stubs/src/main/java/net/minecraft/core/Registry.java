package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in for Minecraft's Registry, which can't be had here: values by id and ids by value.
 */
public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new ConcurrentHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public synchronized ResourceLocation m_7981_(T value) {
        return byValue.get(value);
    }

    public Optional<ResourceKey<T>> m_7854_(T value) {
        return Optional.ofNullable(m_7981_(value)).map(ResourceKey::new);
    }

    public T get(ResourceLocation id) {
        return byId.get(id);
    }

    /**
     * A second value under the same id replaces the first here, where Minecraft's registries throw
     * on a duplicate id.
     */
    public synchronized void register(ResourceLocation id, T value) {
        byId.put(id, value);
        byValue.put(value, id);
    }
}
