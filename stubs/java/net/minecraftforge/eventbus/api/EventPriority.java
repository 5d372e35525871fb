// Stand-in for Forge's EventPriority: HIGHEST runs first.
package net.minecraftforge.eventbus.api;

public enum EventPriority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
