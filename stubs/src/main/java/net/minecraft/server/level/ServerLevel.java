package net.minecraft.server.level;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.level.ChunkEvent;

/**
 * Stand-in for Minecraft's ServerLevel, which can't be had here: its entities, ticked one by one
 * through tickNonPassenger, and chunks whose structures its ChunkGenerator places on load.
 */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ChunkGenerator generator = new ChunkGenerator();
    public final List<Entity> entities = new CopyOnWriteArrayList<>();

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    /**
     * Unlike the game's, which also ticks the entity's passengers, this only calls the entity's
     * own tick.
     */
    public void tickNonPassenger(Entity entity) {
        entity.tick();
    }

    public void tick() {
        for (Entity entity : entities) tickNonPassenger(entity);
    }

    public void addEntity(Entity entity) {
        entities.add(entity);
        // The event is posted after the add and cannot stop it here, whereas Forge's cancelable
        // event can stop the join.
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this));
    }

    public void removeEntity(Entity entity) {
        if (entities.remove(entity)) MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
    }

    /**
     * Generates the chunk's structures, then loads it.
     */
    public void loadChunk(ChunkAccess chunk) {
        generator.createStructures(server.registryAccess, new StructureManager(), chunk, new StructureTemplateManager(), 0L);
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(this));
    }
}
