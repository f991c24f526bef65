package net.minecraft.world.level;

/**
 * Stand-in for Minecraft's Level, which can't be had here: client side or server side.
 */
public abstract class Level implements LevelAccessor {
    public final boolean f_46443_;

    protected Level(boolean clientSide) {
        this.f_46443_ = clientSide;
    }

    @Override
    public boolean m_5776_() {
        return f_46443_;
    }
}
