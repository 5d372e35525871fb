// Stand-in for Forge's ClientPlayerNetworkEvent: the client's connection events (logout here).
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ClientPlayerNetworkEvent extends Event {
    public static class LoggedOutEvent extends ClientPlayerNetworkEvent {}
}
