// Stand-in for Minecraft's Item (with Forge's registry name): a kind of item, registered by id so stacks load back.
package net.minecraft.world.item;

import java.util.Objects;

import com.craftingdead.core.world.item.ModItems;

import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class Item {
    private final int maxStackSize;
    private ResourceLocation registryName;
    private String descriptionId;

    public Item() {
        this(64);
    }

    public Item(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    // Registers the item in the item registry under "namespace:path" (namespace "minecraft" when left out).
    public static <T extends Item> T register(String id, T item) {
        ResourceLocation name = new ResourceLocation(id);
        if (Registry.f_122827_.m_6566_().contains(name)) throw new IllegalStateException("Duplicate item id " + name);
        Item entry = item;
        entry.registryName = name;
        entry.descriptionId = "item." + name.m_135827_() + "." + name.m_135815_();
        return Registry.f_122827_.register(name, item);
    }

    // The registered item with this id; air when there is none.
    public static Item byId(String id) {
        bootstrap();
        ResourceLocation name = ResourceLocation.m_135820_(id);
        Item item = name == null ? null : Registry.f_122827_.m_7745_(name);
        return item == null ? Items.AIR : item;
    }

    // Loads the item holders (vanilla's and Crafting Dead's) so their items are registered before a lookup.
    private static void bootstrap() {
        Objects.requireNonNull(Items.AIR);
        Objects.requireNonNull(ModItems.PICKAXE);
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }

    // getDescriptionId
    public String m_5524_() {
        return descriptionId;
    }

    // getName
    public Component m_7626_(ItemStack stack) {
        return new TranslatableComponent(m_5524_());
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

    @Override
    public String toString() {
        return String.valueOf(registryName);
    }
}
