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
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.network.NetworkPacket;

public class ServerGamePacketListenerImpl {
    private final MinecraftServer f_9745_;
    public final Connection f_9742_;
    public ServerPlayer f_9743_;

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) {
        this.f_9745_ = server;
        this.f_9742_ = connection;
        this.f_9743_ = player;
        player.f_8906_ = this;
        connection.onDisconnect(this::m_7026_);
    }

    public void m_141995_(Packet<?> packet) {
        this.f_9742_.send(packet);
    }

    public void m_9942_(Component reason) {
        this.f_9742_.send(new ClientboundDisconnectPacket(reason));
        this.f_9742_.disconnect(reason);
        this.m_7026_(reason);
    }

    // onDisconnect: the player leaves the server.
    public void m_7026_(Component reason) {
        this.f_9745_.m_6846_().remove(this.f_9743_);
    }

    public void receive(Packet<?> packet) {
        if (!this.f_9742_.m_129536_()) {
            return;
        }
        if (packet instanceof NetworkPacket networkPacket) {
            networkPacket.dispatch(this.f_9743_);
        } else if (packet instanceof ServerboundPlayerActionPacket action) {
            this.f_9745_.execute(() -> {
                if (this.f_9742_.m_129536_()) {
                    this.handlePlayerAction(action);
                }
            });
        } else if (packet instanceof ServerboundSetCreativeModeSlotPacket creative) {
            this.f_9745_.execute(() -> {
                if (this.f_9742_.m_129536_()) {
                    this.handleSetCreativeModeSlot(creative);
                }
            });
        } else {
            throw new IllegalArgumentException("The stand-in server does not handle " + packet.getClass().getName());
        }
    }

    // Digging: creative players and instantly mined blocks break at START, others when the client reports STOP.
    public void handlePlayerAction(ServerboundPlayerActionPacket packet) {
        ServerPlayer player = this.f_9743_;
        BlockPos pos = packet.m_134281_();
        if (player.m_5833_()) {
            return;
        }
        switch (packet.m_134285_()) {
            case START_DESTROY_BLOCK -> {
                BlockState state = player.f_19853_.m_8055_(pos);
                if (player.m_7500_() || (!state.m_60795_() && state.m_60625_(player, player.f_19853_, pos) >= 1.0F)) {
                    this.destroyBlock(pos);
                }
            }
            case STOP_DESTROY_BLOCK -> this.destroyBlock(pos);
            default -> {
            }
        }
    }

    private boolean destroyBlock(BlockPos pos) {
        ServerPlayer player = this.f_9743_;
        ServerLevel level = player.m_183503_();
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_() || (!player.m_7500_() && state.m_60800_(level, pos) < 0.0F)) {
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player))) {
            return false;
        }
        return level.m_7731_(pos, Blocks.AIR.m_49966_(), 3);
    }

    // A creative client puts a stack into a slot of its inventory menu.
    public void handleSetCreativeModeSlot(ServerboundSetCreativeModeSlotPacket packet) {
        ServerPlayer player = this.f_9743_;
        int slot = packet.m_134561_();
        ItemStack stack = packet.m_134564_();
        if (!player.m_7500_() || slot < 1 || slot >= player.f_36095_.f_38839_.size()
                || stack.m_41613_() > stack.m_41741_()) {
            return;
        }
        player.f_36095_.m_38853_(slot).m_5852_(stack);
        player.f_36095_.m_38946_();
    }
}
