// Stand-in for Forge's ClientPlayerNetworkEvent: client logout.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ClientPlayerNetworkEvent extends Event {
    public static class LoggedOutEvent extends ClientPlayerNetworkEvent {}
}
