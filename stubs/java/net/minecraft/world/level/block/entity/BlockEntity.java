// Stand-in for Minecraft's BlockEntity (a Forge capability provider): extra data kept at one block position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public class BlockEntity extends CapabilityProvider<BlockEntity> {
    private final BlockEntityType<?> type;
    private final BlockPos pos;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.pos = pos;
    }

    public BlockPos m_58899_() {
        return pos;
    }

    public BlockEntityType<?> m_58903_() {
        return type;
    }

    // setChanged
    public void m_6596_() {
    }
}
