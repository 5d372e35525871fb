// Stand-in for Crafting Dead's GenericMenu: the menu of its backpacks, vests and storage (only its type is checked here).
package com.craftingdead.core.world.inventory;

import net.minecraft.world.inventory.AbstractContainerMenu;

public class GenericMenu extends AbstractContainerMenu {
}
