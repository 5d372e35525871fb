// Stand-in for Minecraft's ClientboundBlockUpdatePacket: tells the client the block state now at a position.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public class ClientboundBlockUpdatePacket implements Packet<Object> {
    private final BlockPos pos;
    private final BlockState state;

    public ClientboundBlockUpdatePacket(BlockGetter level, BlockPos pos) {
        this.pos = pos;
        this.state = level.m_8055_(pos);
    }

    public BlockPos pos() {
        return pos;
    }

    public BlockState state() {
        return state;
    }
}
