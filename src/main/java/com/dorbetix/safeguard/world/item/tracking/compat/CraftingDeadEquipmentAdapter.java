/*
 * Thin wrapper that reads and clears Crafting Dead equipment slots on a player through the
 * player's PlayerExtension.
 */
package com.dorbetix.safeguard.world.item.tracking.compat;

import com.craftingdead.core.world.entity.extension.PlayerExtension;
import com.craftingdead.core.world.item.equipment.Equipment;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class CraftingDeadEquipmentAdapter {
    public ItemStack getEquipment(ServerPlayer player, Equipment.Slot slot) {
        return PlayerExtension.getOrThrow(player).getItemInSlot(slot);
    }

    public ItemStack getEquipmentOrEmpty(ServerPlayer player, Equipment.Slot slot) {
        // Uses getOptional, so a player without an extension yields ItemStack.f_41583_ instead of
        // going through getOrThrow.
        return PlayerExtension.getOptional(player).map(extension -> extension.getItemInSlot(slot)).orElse(ItemStack.f_41583_);
    }

    public void clearEquipment(ServerPlayer player, Equipment.Slot slot) {
        PlayerExtension.getOrThrow(player).clearSlot(slot);
    }
}
