package com.dorbetix.safeguard.world.item.tracking;

import static org.junit.jupiter.api.Assertions.*;

import com.dorbetix.safeguard.*;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.*;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.ChunkEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ItemTrackingRulesTest {
	@TempDir Path world;

	@Test
	void issuedCountsAndIdentityFollowTheStack() {
		ItemStack stack = new ItemStack(Items.STONE, 4), other = new ItemStack(Items.STONE);
		var data = ItemTracking.ensureTracked(stack);
		ItemStack part = stack.split(1), copy = stack.copy();
		assertEquals(data, ItemTracking.getData(part));
		assertEquals(data, ItemTracking.getData(copy));
		assertTrue(ItemStack.matches(stack, copy));
		assertFalse(ItemStack.matches(stack, new ItemStack(Items.STONE, 3)));

		stack.setCount(2);
		assertEquals(4, ItemTracking.getIssuedCount(stack));
		stack.setCount(10);
		assertEquals(10, ItemTracking.getIssuedCount(stack));
		part.deserializeNBT(stack.save(new CompoundTag()));
		assertEquals(10, ItemTracking.getIssuedCount(part));
		ItemTracking.ensureTracked(other);
		other.deserializeNBT(stack.save(new CompoundTag()));
		assertNotEquals(data.id(), ItemTracking.getId(other).get());
		stack.split(10);
		stack.setCount(1);
		assertFalse(ItemTracking.isTracked(stack));
	}

	@Test
	void scopesReplacedAndClearedLootTablesSkipped() throws Exception {
		try (var licence = ItemTrackingTest.licensed(); var game = new TestWorld(world)) {
			var manager = Safeguard.getInstance().getItemTrackingManager();
			var level = game.server.m_129783_();
			var inventory = game.player.m_150109_();
			var held = new ItemStack(Items.STONE);
			inventory.m_6836_(0, held);
			game.run("/itemid");
			var id = ItemTracking.getId(held).get();
			var drop = new ItemEntity(level, 0, 64, 0, held.copy());
			level.m_7967_(drop);
			assertTrue(manager.isDuplicate(id));
			drop.m_146870_();
			assertFalse(manager.isDuplicate(id));
			game.player.openMenu(new ChestMenu(1, inventory, ItemTrackingTest.chest(0, held.copy()), 3));
			assertTrue(manager.isDuplicate(id));
			inventory.m_6836_(0, ItemStack.f_41583_);
			game.player.closeContainer();
			assertEquals(0, manager.getFoundCount(id));

			// a stack grown back within its issued count, beside its own dropped part, is a duplicate on the next scan
			var two = new ItemStack(Items.STONE, 2);
			inventory.m_6836_(0, two);
			game.run("/itemid");
			level.m_7967_(new ItemEntity(level, 0, 64, 0, two.split(1)));
			game.tick(1);
			ItemTrackingTest.DUPLICATES.clear();
			two.setCount(2);
			game.run("/itemid");
			assertEquals(List.of(ItemTracking.getId(two).get()), ItemTrackingTest.DUPLICATES);

			var loot = ItemTrackingTest.chest(1, new ItemStack(Items.STONE));
			var plain = ItemTrackingTest.chest(2, new ItemStack(Items.STONE));
			loot.m_59626_(new ResourceLocation("chests/village"), 0L);
			level.m_151523_(loot);
			level.m_151523_(plain);
			var chunk = level.m_46745_(loot.m_58899_());
			MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(chunk));
			assertFalse(ItemTracking.isTracked(loot.m_8020_(0)));
			assertTrue(chunk.unsaved);
			var plainId = ItemTracking.getId(plain.m_8020_(0)).get();
			assertEquals(1, manager.getSightings(plainId).size());
			MinecraftForge.EVENT_BUS.post(new ChunkEvent.Unload(chunk));
			assertTrue(manager.getSightings(plainId).isEmpty());
		}
	}
}
