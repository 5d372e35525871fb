// Stand-in for Minecraft's Connection: hands packets to the other side, or keeps them.
package net.minecraft.network;

import java.util.*;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public class Connection {
    private final List<Packet<?>> sent = new ArrayList<>();
    private final Consumer<Packet<?>> receiver;
    private boolean connected = true;
    private Component disconnectedReason;
    private Consumer<Component> onDisconnect = reason -> {};

    public Connection(Consumer<Packet<?>> receiver) {
        this.receiver = receiver != null ? receiver : sent::add;
    }

    public void send(Packet<?> packet) {
        if (connected) receiver.accept(packet);
    }

    /** isConnected */
    public boolean m_129536_() {
        return connected;
    }

    public void disconnect(Component reason) {
        if (!connected) return;
        connected = false;
        disconnectedReason = reason;
        onDisconnect.accept(reason);
    }

    public Component getDisconnectedReason() {
        return disconnectedReason;
    }

    public void onDisconnect(Consumer<Component> callback) {
        onDisconnect = callback;
    }

    public List<Packet<?>> sentPackets() {
        return sent;
    }
}
