// Stand-in for Minecraft's ServerGamePacketListenerImpl: one player's server-side connection (send, kick, packets from the client).
package net.minecraft.server.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundDisconnectPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.network.protocol.game.ServerboundSetCreativeModeSlotPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.network.NetworkPacket;

public class ServerGamePacketListenerImpl {
    private final MinecraftServer f_9745_;
    public final Connection f_9742_;
    public ServerPlayer f_9743_;
    private BlockPos digging;

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) {
        this.f_9745_ = server;
        this.f_9742_ = connection;
        this.f_9743_ = player;
        player.f_8906_ = this;
        connection.onDisconnect(reason -> server.m_6846_().remove(player));
    }

    public void m_141995_(Packet<?> packet) {
        f_9742_.send(packet);
    }

    public void m_9942_(Component reason) {
        f_9742_.send(new ClientboundDisconnectPacket(reason));
        f_9742_.disconnect(reason); // its callback removes the player from the list
    }

    // A packet from the client: channel messages run now, game packets on the next server tick.
    public void receive(Packet<?> packet) {
        if (!f_9742_.m_129536_()) return;
        if (packet instanceof NetworkPacket message) message.dispatch(f_9743_);
        else if (packet instanceof ServerboundPlayerActionPacket || packet instanceof ServerboundSetCreativeModeSlotPacket)
            f_9745_.execute(() -> {
                if (!f_9742_.m_129536_()) return;
                if (packet instanceof ServerboundPlayerActionPacket action) handlePlayerAction(action);
                else handleSetCreativeModeSlot(((ServerboundSetCreativeModeSlotPacket) packet).received());
            });
        else throw new IllegalArgumentException("Unhandled packet " + packet.getClass().getName());
    }

    // Digging: creative players and instantly mined blocks break at START, others at a STOP where the last START was.
    public void handlePlayerAction(ServerboundPlayerActionPacket packet) {
        ServerPlayer player = f_9743_;
        Level level = player.f_19853_;
        BlockPos pos = packet.m_134281_();
        BlockState state = level.m_8055_(pos);
        var action = packet.m_134285_();
        if (player.m_5833_() || state.m_60795_() || !player.m_7500_() && state.m_60800_(level, pos) < 0) return;
        boolean stop = action == ServerboundPlayerActionPacket.Action.STOP_DESTROY_BLOCK && pos.equals(digging);
        digging = action == ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK ? pos : null;
        if (stop || digging != null && (player.m_7500_() || state.m_60625_(player, level, pos) >= 1)) {
            if (!MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)))
                level.m_7731_(pos, Blocks.AIR.m_49966_(), 3);
        }
    }

    // A creative client puts a stack into a slot of its inventory menu.
    public void handleSetCreativeModeSlot(ServerboundSetCreativeModeSlotPacket packet) {
        int slot = packet.m_134561_();
        ItemStack stack = packet.m_134564_();
        var menu = f_9743_.f_36095_;
        if (!f_9743_.m_7500_() || slot < 1 || slot >= menu.f_38839_.size() || stack.m_41613_() > stack.m_41741_()) return;
        menu.f_38839_.get(slot).m_5852_(stack);
        menu.m_38946_();
    }
}
