package net.minecraft.resources;

/**
 * Stand-in for Minecraft's ResourceKey, which can't be had here.
 */
public class ResourceKey<T> {
    private final ResourceLocation location;

    public ResourceKey(ResourceLocation location) {
        this.location = location;
    }

    public ResourceLocation m_135782_() {
        return location;
    }
}
