package net.minecraftforge.event.level;

import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.eventbus.api.Event;

/**
 * Stand-in for Forge's ChunkEvent, which no registry serves here.
 */
public class ChunkEvent extends Event {
    private final LevelAccessor level;

    protected ChunkEvent(LevelAccessor level) {
        this.level = level;
    }

    public LevelAccessor getLevel() {
        return level;
    }

    /**
     * Unlike Forge's, no chunk is carried here, only the level.
     */
    public static class Load extends ChunkEvent {
        public Load(LevelAccessor level) {
            super(level);
        }
    }
}
