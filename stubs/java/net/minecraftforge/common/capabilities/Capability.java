// Stand-in for Forge's Capability: a key for an attached object.
package net.minecraftforge.common.capabilities;

public record Capability<T>(String name) {}
