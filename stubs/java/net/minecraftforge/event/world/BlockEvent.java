// Stand-in for Forge's BlockEvent: BreakEvent, canceling keeps the block.
package net.minecraftforge.event.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.*;

public class BlockEvent extends Event {
    @Cancelable
    public static class BreakEvent extends BlockEvent {
        private final BlockPos pos;
        private final Player player;

        public BreakEvent(Level world, BlockPos pos, BlockState state, Player player) {
            this.pos = pos;
            this.player = player;
        }

        public BlockPos getPos() {
            return pos;
        }

        public Player getPlayer() {
            return player;
        }
    }
}
