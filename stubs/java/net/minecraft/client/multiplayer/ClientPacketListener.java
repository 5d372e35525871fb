// Stand-in for Minecraft's ClientPacketListener: the client's side of a server connection.
package net.minecraft.client.multiplayer;

import net.minecraft.network.Connection;

public class ClientPacketListener {
    private final Connection connection;

    public ClientPacketListener(Connection connection) {
        this.connection = connection;
    }

    public Connection m_6198_() { // getConnection
        return connection;
    }
}
