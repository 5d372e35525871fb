// Stand-in for Crafting Dead's ModItems: its registered items, held like Forge's RegistryObject (get()).
package com.craftingdead.core.world.item;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;

public class ModItems {
    public static final Supplier<Item> PICKAXE = register("pickaxe", new Item(1));
    public static final Supplier<Item> SLEDGEHAMMER = register("sledgehammer", new Item(1));
    public static final Supplier<Item> HATCHET = register("hatchet", new Item(1));
    public static final Supplier<Item> FIRE_AXE = register("fire_axe", new Item(1));

    private static Supplier<Item> register(String name, Item item) {
        Item registered = Item.register("craftingdead:" + name, item);
        return () -> registered;
    }
}
