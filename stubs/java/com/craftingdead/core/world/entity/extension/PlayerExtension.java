// Stand-in for Crafting Dead's PlayerExtension: the items a player wears in Crafting Dead's equipment slots (every player has one).
package com.craftingdead.core.world.entity.extension;

import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import com.craftingdead.core.world.item.equipment.Equipment;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class PlayerExtension {
    private static final Map<Player, PlayerExtension> EXTENSIONS = new WeakHashMap<>();

    private final Map<Equipment.Slot, ItemStack> equipment = new EnumMap<>(Equipment.Slot.class);

    public static synchronized PlayerExtension getOrThrow(Player player) {
        if (player == null) throw new IllegalStateException("Missing player extension");
        return EXTENSIONS.computeIfAbsent(player, p -> new PlayerExtension());
    }

    public static Optional<PlayerExtension> getOptional(Player player) {
        return Optional.ofNullable(player).map(PlayerExtension::getOrThrow);
    }

    public ItemStack getItemInSlot(Equipment.Slot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    public void setItemInSlot(Equipment.Slot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public void clearSlot(Equipment.Slot slot) {
        equipment.remove(slot);
    }
}
