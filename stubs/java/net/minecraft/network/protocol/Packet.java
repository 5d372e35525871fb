// Stand-in for Minecraft's Packet: something sent over a Connection.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
