// Stand-in for Crafting Dead's PlayerExtension: the items a player wears in Crafting Dead's equipment slots.
// Every player has one (Crafting Dead attaches it to all players), made the first time it is asked for.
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

    private final Player entity;
    private final Map<Equipment.Slot, ItemStack> equipment = new EnumMap<>(Equipment.Slot.class);

    private PlayerExtension(Player entity) {
        this.entity = entity;
    }

    public static synchronized PlayerExtension getOrThrow(Player player) {
        if (player == null) throw new IllegalStateException("Missing player extension");
        return EXTENSIONS.computeIfAbsent(player, PlayerExtension::new);
    }

    public static Optional<PlayerExtension> getOptional(Player player) {
        return player == null ? Optional.empty() : Optional.of(getOrThrow(player));
    }

    public Player getEntity() {
        return entity;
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
