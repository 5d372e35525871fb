// Stand-in for Minecraft's Items: a few registered items (blocks as items, tools of each kind and tier).
package net.minecraft.world.item;

public class Items {
    public static final Item AIR = Item.register("air", new Item());
    public static final Item STONE = Item.register("stone", new Item());
    public static final Item DIRT = Item.register("dirt", new Item());
    public static final Item OAK_LOG = Item.register("oak_log", new Item());
    public static final Item DIAMOND = Item.register("diamond", new Item());
    public static final Item APPLE = Item.register("apple", new Item());
    public static final Item WOODEN_PICKAXE = Item.register("wooden_pickaxe", new PickaxeItem(2.0f));
    public static final Item STONE_PICKAXE = Item.register("stone_pickaxe", new PickaxeItem(4.0f));
    public static final Item IRON_PICKAXE = Item.register("iron_pickaxe", new PickaxeItem(6.0f));
    public static final Item DIAMOND_PICKAXE = Item.register("diamond_pickaxe", new PickaxeItem(8.0f));
    public static final Item STONE_AXE = Item.register("stone_axe", new AxeItem(4.0f));
    public static final Item IRON_AXE = Item.register("iron_axe", new AxeItem(6.0f));
    public static final Item STONE_SHOVEL = Item.register("stone_shovel", new ShovelItem(4.0f));
    public static final Item IRON_SHOVEL = Item.register("iron_shovel", new ShovelItem(6.0f));
    public static final Item STONE_HOE = Item.register("stone_hoe", new HoeItem(4.0f));
    public static final Item IRON_HOE = Item.register("iron_hoe", new HoeItem(6.0f));
}
