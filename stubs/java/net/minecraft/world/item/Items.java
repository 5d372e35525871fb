// Stand-in for Minecraft's Items: a few registered items (a block, tools of each kind).
package net.minecraft.world.item;

public class Items {
    public static final Item AIR = Item.register("air", new Item(64));
    public static final Item STONE = Item.register("stone", new Item(64));
    public static final Item WOODEN_PICKAXE = Item.register("wooden_pickaxe", new PickaxeItem(2.0f));
    public static final Item STONE_AXE = Item.register("stone_axe", new AxeItem(4.0f));
}
