// Stand-in for Minecraft's Item (with Forge's registry name): a kind of item, registered by id so stacks load back.
package net.minecraft.world.item;

import com.craftingdead.core.world.item.ModItems;

import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class Item {
    private final int maxStackSize;
    private ResourceLocation registryName;

    public Item(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    // Registers the item under "namespace:path" (namespace "minecraft" when left out).
    public static <T extends Item> T register(String id, T item) {
        ResourceLocation name = ((Item) item).registryName = new ResourceLocation(id);
        return Registry.f_122827_.register(name, item);
    }

    // The registered item with this id (vanilla's and Crafting Dead's are loaded first); air when there is none.
    public static Item byId(String id) {
        Items.AIR.getClass();
        ModItems.PICKAXE.get();
        ResourceLocation name = ResourceLocation.m_135820_(id);
        Item item = name == null ? null : Registry.f_122827_.m_7745_(name);
        return item == null ? Items.AIR : item;
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }

    // getName
    public Component m_7626_(ItemStack stack) {
        return new TranslatableComponent("item." + registryName.toString().replace(':', '.'));
    }

    // getMaxStackSize
    public int m_41459_() {
        return maxStackSize;
    }

    // getDestroySpeed: plain items dig at hand speed.
    public float m_8102_(ItemStack stack, BlockState state) {
        return 1.0f;
    }

    // isCorrectToolForDrops
    public boolean m_8096_(BlockState state) {
        return false;
    }
}
