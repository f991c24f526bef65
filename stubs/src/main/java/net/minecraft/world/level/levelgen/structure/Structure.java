package net.minecraft.world.level.levelgen.structure;

/**
 * Stand-in for Minecraft's Structure, which can't be had here. Placing it takes the given time,
 * standing for the work of a real structure.
 */
public class Structure {
    private final long placementMillis;

    public Structure(long placementMillis) {
        this.placementMillis = placementMillis;
    }

    public void place() {
        try {
            Thread.sleep(placementMillis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
