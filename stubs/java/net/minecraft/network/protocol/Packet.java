// Stand-in for Minecraft's Packet: something sent over a Connection (routed by type by the receiver here).
package net.minecraft.network.protocol;

public interface Packet<T> {
    default void handle(T listener) {}
}
