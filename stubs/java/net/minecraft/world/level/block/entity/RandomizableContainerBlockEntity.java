// Stand-in for Minecraft's RandomizableContainerBlockEntity: a container block (chest, barrel) that may still hold an unrolled loot table.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class RandomizableContainerBlockEntity extends BlockEntity implements Container {
    protected ResourceLocation lootTable;
    private final SimpleContainer items;

    public RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int size) {
        super(type, pos, state);
        items = new SimpleContainer(size);
    }

    // setLootTable
    public void m_59626_(ResourceLocation lootTable, long seed) {
        this.lootTable = lootTable;
    }

    public int m_6643_() {
        return items.m_6643_();
    }

    public ItemStack m_8020_(int slot) {
        return items.m_8020_(slot);
    }

    public void m_6836_(int slot, ItemStack stack) {
        items.m_6836_(slot, stack);
    }
}
