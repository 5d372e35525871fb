/*
 * Accessor mixin exposing the lootTable field of randomizable container block entities to other
 * code; the value may be null.
 */
package com.dorbetix.safeguard.mixin;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(RandomizableContainerBlockEntity.class)
public interface RandomizableContainerBlockEntityAccessor {

    @Accessor("lootTable")
    @Nullable
    ResourceLocation safeguard$getLootTable();
}
