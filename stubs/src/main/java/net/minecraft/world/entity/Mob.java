package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.level.Level;

/**
 * Stand-in for Minecraft's Mob, which can't be had here: its tick runs its goals.
 */
public class Mob extends Entity {
    public final GoalSelector f_21345_ = new GoalSelector();

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        f_21345_.tick();
    }
}
