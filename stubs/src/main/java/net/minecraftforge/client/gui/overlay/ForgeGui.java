package net.minecraftforge.client.gui.overlay;

/**
 * Stand-in for Forge's in-game GUI, which no registry serves here; overlays only receive it.
 */
public class ForgeGui {
}
