/*
 * Runs entity ticks and chunk loads in the test game, then reads Detective's shared static state
 * to check the woven timing. Entity checks cover per-entity profilers, tick start times and the
 * ticking flags. Structure checks cover the name held during placement and the durations keyed by
 * registry id.
 */
package io.github.valtetor.tpsdetective;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;

import org.junit.jupiter.api.Test;

/**
 * The mixins, woven by the stand-in agent, timing entity ticks and structure generation.
 */
class TimingTest extends GameTest {
    @Test
    void entityTicksAreTimed() {
        Entity zombie = spawn("zombie");
        // Makes the tick take 3 ms, so the recorded duration must be at least 3_000_000 ns.
        zombie.tickMillis = 3;
        level.tickNonPassenger(zombie);

        TickProfiler profiler = Detective.entityProfilers.get(zombie);
        assertTrue(profiler.getRecentTickDurations().get(0) >= 3_000_000L);
        assertNotNull(profiler.getLastTickTime());
        assertNotNull(Detective.lastTickStartTimes.get(zombie));
        // After the tick, the last ticking entity stays set while the ticking flag is back to
        // false.
        assertEquals(zombie, Detective.lastEntityTicking);
        assertFalse(Detective.isEntityTicking);

        Entity onClient = spawn("cow");
        // This entity is built on a ClientLevel, so its tick must not be profiled.
        Entity clientSide = new Entity(onClient.m_6095_(), new ClientLevel());
        level.tickNonPassenger(clientSide);
        // With profiling turned off, even a server entity gets no profiler.
        Config.isOn.set(false);
        level.tickNonPassenger(onClient);
        assertNull(Detective.entityProfilers.get(clientSide));
        assertNull(Detective.entityProfilers.get(onClient));
    }

    @Test
    void structureGenerationIsTimedByRegistryId() {
        String[] during = new String[1];
        // Captures structureInProcess from inside place(), where it must name the structure being
        // generated.
        Structure pyramid = new Structure(5) {
            @Override
            public void place() {
                during[0] = Detective.structureInProcess;
                super.place();
            }
        };
        mc.server.registryAccess.m_175515_(Registries.f_256944_).register(new ResourceLocation("minecraft:desert_pyramid"), pyramid);
        // The second structure is never registered, so its time is stored under the "unknown" key.
        level.loadChunk(chunkWith(pyramid, new Structure(0)));

        assertEquals("minecraft:desert_pyramid", during[0]);
        // The pyramid is built with 5, and the check expects at least 5 ms.
        assertTrue(Detective.lastStructureDurations.get("minecraft:desert_pyramid") >= 5_000_000L);
        assertNotNull(Detective.lastStructureDurations.get("unknown"));
        assertNull(Detective.structureInProcess);
    }

    @Test
    void structureEndWithoutStartRecordsNothing() {
        Detective.recordStructureEnd("minecraft:igloo");
        assertNull(Detective.lastStructureDurations.get("minecraft:igloo"));
        assertNull(Detective.structureInProcess);
    }

    /**
     * Wraps each structure in a holder and a selection entry so that the chunk at 0,0 lists them
     * for generation.
     */
    private static ChunkAccess chunkWith(Structure... structures) {
        return new ChunkAccess(new ChunkPos(0, 0), List.of(structures).stream()
                .map(s -> new StructureSet.StructureSelectionEntry(new Holder<>(s))).toList());
    }
}
