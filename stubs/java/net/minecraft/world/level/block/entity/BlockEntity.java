// Stand-in for Minecraft's BlockEntity (a Forge capability provider): extra data kept at one block position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public class BlockEntity extends CapabilityProvider<BlockEntity> {
    private final BlockEntityType<?> type;
    private final BlockPos pos;
    private final BlockState state;
    private Level level;
    private boolean changed;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.pos = pos.m_7949_();
        this.state = state;
    }

    public BlockPos m_58899_() {
        return pos;
    }

    public BlockEntityType<?> m_58903_() {
        return type;
    }

    // getBlockState
    public BlockState m_58900_() {
        return state;
    }

    // getLevel
    public Level m_58904_() {
        return level;
    }

    // setLevel
    public void m_142339_(Level level) {
        this.level = level;
    }

    // setChanged
    public void m_6596_() {
        changed = true;
    }

    // Whether setChanged was called since it was placed.
    public boolean isChanged() {
        return changed;
    }
}
