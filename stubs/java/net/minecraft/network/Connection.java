// Stand-in for Minecraft's Connection: hands sent packets to the other side's receiver, or keeps them when there is none.
package net.minecraft.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public class Connection {
    @Nullable
    private final Consumer<Packet<?>> receiver;
    private final List<Packet<?>> sent = new ArrayList<>();
    private boolean connected = true;
    @Nullable
    private Component disconnectedReason;
    @Nullable
    private Consumer<Component> onDisconnect;

    public Connection(@Nullable Consumer<Packet<?>> receiver) {
        this.receiver = receiver;
    }

    public void send(Packet<?> packet) {
        if (!connected) return;
        if (receiver == null) sent.add(packet);
        else receiver.accept(packet);
    }

    /** isConnected */
    public boolean m_129536_() {
        return connected;
    }

    public void disconnect(Component reason) {
        if (!connected) return;
        connected = false;
        disconnectedReason = reason;
        Consumer<Component> callback = onDisconnect;
        onDisconnect = null;
        if (callback != null) callback.accept(reason);
    }

    @Nullable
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
