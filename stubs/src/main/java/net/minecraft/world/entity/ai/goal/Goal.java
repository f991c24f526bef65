package net.minecraft.world.entity.ai.goal;

/**
 * Stand-in for Minecraft's Goal, which can't be had here.
 */
public abstract class Goal {
    public abstract boolean m_8036_();

    public void m_8056_() {
    }

    public void m_8037_() {
    }
}
