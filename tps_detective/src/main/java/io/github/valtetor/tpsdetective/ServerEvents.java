/*
 * Stamps lastServerActive with wall-clock milliseconds on each server tick and chunk event;
 * ClientEvents and MonitorThread compare that stamp against the current time to detect freezes.
 * The class also records and removes entity join times in Detective and adds LagGoal to villagers
 * in debug mode. On each START tick it counts toward a periodic profiler cleanup and a reminder
 * broadcast. Every handler returns early when the mod is off or m_6982_ is true for the server.
 */
package io.github.valtetor.tpsdetective;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class ServerEvents {
    /**
     * Volatile because this class writes it and the client and monitor threads read it.
     */
    public static volatile long lastServerActive = System.currentTimeMillis();

    @SubscribeEvent
    public static void onChunkEvent(ChunkEvent event) {
        if (!Config.isOn.get()) return;

        if (event.getLevel() == null) return;

        MinecraftServer server = event.getLevel().m_7654_();
        if (server != null && server.m_6982_()) return;

        // Chunk events for which m_5776_ is true don't count as server activity.
        if (event.getLevel().m_5776_()) return;

        lastServerActive = System.currentTimeMillis();
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (!Config.isOn.get()) return;

        MinecraftServer server = event.getLevel().m_7654_();
        if (server != null && server.m_6982_()) return;

        // Join times are in milliseconds, unlike the nanoTime values in Detective's tick maps.
        if (!event.getEntity().m_9236_().f_46443_) {
            Detective.entityJoinTimes.put(event.getEntity(), System.currentTimeMillis());
        }

        if (Config.IS_DEBUG && event.getEntity() instanceof Villager villager) {
            villager.f_21345_.m_25352_(0, new LagGoal(villager));
        }
    }

    @SubscribeEvent
    public static void onEntityLeaveWorld(EntityLeaveLevelEvent event) {
        if (!Config.isOn.get()) return;

        MinecraftServer server = event.getLevel().m_7654_();
        if (server != null && server.m_6982_()) return;

        if (!event.getEntity().m_9236_().f_46443_) {
            Detective.entityJoinTimes.remove(event.getEntity());
        }
    }

    private static Long cleanupTime = 0L;
    private static Long warningTime = 0L;

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (!Config.isOn.get()) return;

        MinecraftServer server = event.getServer();

        if (server.m_6982_()) return;

        // Only the START phase counts as activity, and the counters below count once a tick on it.
        if (event.phase == TickEvent.Phase.START) lastServerActive = System.currentTimeMillis();
        if (event.phase != TickEvent.Phase.START) return;

        //onTick cleanup
        cleanupTime++;
        // The counter passes 1200 on the 1201st START tick, about one minute at 20 ticks per
        // second, which matches the 60-second cutoff in cleanupOldProfilers.
        if (cleanupTime > 1200L) {
            cleanupTime = 0L;
            Detective.cleanupOldProfilers();
        }

        if (Config.remindIfOn.get()) {
            //onTick time until warning - 10 min
            warningTime++;
            // Fires on the 12 001st START tick, and every player in m_11314_() receives the
            // message.
            if (warningTime > 12_000L) {
                warningTime = 0L;

                var message = Component.m_237113_("[TPS Detective] Server warning: Detective was working for some time now. If it's not needed anymore, turn it off by going to Mods -> TPS Detective -> Config.");
                server.m_6846_().m_11314_().forEach(player -> {
                    player.m_213846_(message);
                });
            }
        }
    }
}
