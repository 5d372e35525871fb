package com.dorbetix.safeguard.world.item.tracking.compat;

import com.craftingdead.core.world.entity.extension.PlayerExtension;
import com.craftingdead.core.world.item.equipment.Equipment;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class CraftingDeadEquipmentAdapter {
    public ItemStack getEquipment(ServerPlayer player, Equipment.Slot equipment) {
        return PlayerExtension.getOrThrow(player).getItemInSlot(equipment);
    }

    public ItemStack getEquipmentOrEmpty(ServerPlayer player, Equipment.Slot equipment) {
        return PlayerExtension.getOptional(player).map(extension -> extension.getItemInSlot(equipment)).orElse(ItemStack.f_41583_);
    }

    public void clearEquipment(ServerPlayer player, Equipment.Slot equipment) {
        PlayerExtension.getOrThrow(player).clearSlot(equipment);
    }
}
