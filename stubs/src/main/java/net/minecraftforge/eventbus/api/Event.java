package net.minecraftforge.eventbus.api;

/**
 * Stand-in for Forge's Event, which no registry serves here.
 */
public class Event {
}
