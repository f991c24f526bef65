/*
 * Wraps ServerLevel.tickNonPassenger at its start and return so that, while Config.isOn is set,
 * Detective can record the start and end of each such entity tick.
 */
package io.github.valtetor.tpsdetective.mixin;

import io.github.valtetor.tpsdetective.Config;
import io.github.valtetor.tpsdetective.Detective;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerLevel.class)
public abstract class ServerLevelMixin {

    @Inject(method = "tickNonPassenger", at = @At("HEAD"))
    private void beforeTickNonPassenger(Entity entity, CallbackInfo ci) {
        if (Config.isOn.get()) {
            // Records only entities whose m_9236_().m_5776_() is false. The end hook applies the
            // same test, so start and end calls stay paired.
            if (!entity.m_9236_().m_5776_())
                Detective.recordEntityTickStart(entity);
        }
    }

    @Inject(method = "tickNonPassenger", at = @At("RETURN"))
    private void afterTickNonPassenger(Entity entity, CallbackInfo ci) {
        if (Config.isOn.get()) {
            if (!entity.m_9236_().m_5776_())
                Detective.recordEntityTickEnd(entity);
        }
    }
}
