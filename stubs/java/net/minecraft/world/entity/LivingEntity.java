// Stand-in for Minecraft's LivingEntity: an entity that holds items in its hands.
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    // getMainHandItem: nothing unless a subclass holds something.
    public ItemStack m_21205_() {
        return ItemStack.f_41583_;
    }
}
