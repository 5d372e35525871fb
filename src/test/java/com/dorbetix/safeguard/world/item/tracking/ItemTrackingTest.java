package com.dorbetix.safeguard.world.item.tracking;

import static org.junit.jupiter.api.Assertions.*;

import com.craftingdead.core.world.entity.extension.PlayerExtension;
import com.craftingdead.core.world.item.equipment.Equipment;
import com.dorbetix.safeguard.TestWorld;
import com.dorbetix.safeguard.event.ItemDuplicationDetectedEvent;
import com.dorbetix.safeguard.license.LicenseHandler;
import java.nio.file.Path;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.*;
import net.minecraft.network.protocol.game.ServerboundSetCreativeModeSlotPacket;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.*;
import net.minecraftforge.common.util.*;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.items.IItemHandler;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mockito.*;

class ItemTrackingTest {
	static final List<UUID> DUPLICATES = new ArrayList<>();

	static {
		MinecraftForge.EVENT_BUS.register(ItemTrackingTest.class);
	}

	@SubscribeEvent
	public static void duplicated(ItemDuplicationDetectedEvent event) {
		DUPLICATES.add(event.getTrackingId());
	}

	@TempDir Path world;

	static MockedStatic<LicenseHandler> licensed() {
		var licence = Mockito.mockStatic(LicenseHandler.class);
		licence.when(LicenseHandler::isValid).thenReturn(true);
		return licence;
	}

	static RandomizableContainerBlockEntity chest(int x, ItemStack... stacks) {
		var chest = new RandomizableContainerBlockEntity(BlockEntityType.CHEST, new BlockPos(x, 64, 0), null, 27);
		for (int i = 0; i < stacks.length; i++) chest.m_6836_(i, stacks[i]);
		return chest;
	}

	static List<String> run(TestWorld game, String command) {
		game.client().chat().clear();
		game.run(command);
		return game.chat();
	}

	@Test
	void idsComeAtLoginAndSurviveSaveShareTagAndCreativeSlot() throws Exception {
		try (var licence = licensed(); var game = new TestWorld(world)) {
			var alex = game.join("Alex", true);
			alex.m_150109_().m_6836_(0, new ItemStack(Items.STONE, 5));
			for (int login = 0; login < 2; login++) {
				alex.f_8906_.f_9742_.disconnect(null);
				alex = game.join("Alex", true);
			}
			var held = alex.m_150109_().m_8020_(0);
			var data = ItemTracking.getData(held);
			assertEquals(5, data.issuedCount());
			var saved = NbtIo.m_128937_(world.resolve("playerdata/" + alex.m_142081_() + ".dat").toFile());
			assertEquals(data.id(), saved.m_128437_("Inventory", 10).m_128728_(0).m_128469_("Tracking").m_128342_("Id"));

			held.m_41784_().m_128405_("Damage", 2);
			alex.creative = true;
			alex.f_8906_.receive(new ServerboundSetCreativeModeSlotPacket(1, held.split(2)));
			game.tick(1);
			var resent = alex.m_150109_().m_8020_(1);
			assertEquals(held.m_41783_(), resent.m_41783_());
			assertEquals(data, ItemTracking.getData(resent));

			var addons = Mockito.spy(ModList.get());
			Mockito.doReturn(true).when(addons).isLoaded("tcdeuaddons");
			Box[] boxes = {new Box(), new Box(), new Box()};
			for (var slot : List.of(Equipment.Slot.VEST, Equipment.Slot.BACKPACK)) {
				var worn = new ItemStack(Items.STONE);
				worn.attachCapabilities(Map.of("craftingdead:storage", boxes[slot.ordinal() - 4]));
				PlayerExtension.getOrThrow(game.player).setItemInSlot(slot, worn);
			}
			game.player.attachCapabilities(Map.of("tcdeuaddons:vault", boxes[2]));
			game.player.m_150109_().m_6836_(0, new ItemStack(Items.STONE));
			try (var mods = Mockito.mockStatic(ModList.class)) {
				mods.when(ModList::get).thenReturn(addons);
				game.run("/itemid");
			}
			for (Box box : boxes) assertTrue(ItemTracking.isTracked(box.stack));
		}
	}

	@Test
	void itemIdShowsACopyInAChestAsDuplicateOnce() throws Exception {
		try (var licence = licensed(); var game = new TestWorld(world)) {
			assertTrue(run(game, "/itemid").get(0).endsWith("Hold an item to inspect it."));
			assertTrue(run(game, "/itemid lookup 12-x").get(0).endsWith("not a valid tracking id."));
			assertTrue(run(game, "/itemid lookup " + UUID.randomUUID()).get(0).endsWith("id has been seen."));

			DUPLICATES.clear();
			var inventory = game.player.m_150109_();
			ItemStack held = new ItemStack(Items.STONE), pair = new ItemStack(Items.STONE, 2);
			inventory.m_6836_(0, held);
			inventory.m_6836_(1, pair);
			var shown = run(game, "/itemid");
			var id = ItemTracking.getId(held).get();
			assertEquals(List.of("[Safeguard] Item: Stone", "Tracking id: " + id, "Status: valid (1 found, 1 allowed)"), shown);
			game.player.openMenu(new ChestMenu(1, inventory, chest(0, held.copy(), pair.split(1)), 3));
			assertEquals(List.of("Tracking id: " + id, "Status: DUPLICATE (2 found, 1 allowed)", " - player inventory, slot 0, count 1",
					" - ChestMenu, slot 0, count 1"), run(game, "/itemid lookup " + id).subList(1, 5));
			assertEquals("Status: valid (2 found, 2 allowed)", run(game, "/itemid lookup " + ItemTracking.getId(pair).get()).get(2));
			game.server.m_129783_().m_7967_(new ItemEntity(game.server.m_129783_(), 0, 64, 0, held.copy()));
			game.tick(1);
			assertEquals(List.of(id), DUPLICATES);
		}
	}

	// One slot as an item-handler capability; the vault adapter finds it in a field.
	static class Box implements IItemHandler, ICapabilityProvider, INBTSerializable<CompoundTag> {
		final IItemHandler items = this;
		final ItemStack stack = new ItemStack(Items.STONE);
		public int getSlots() { return 1; }
		public ItemStack getStackInSlot(int slot) { return stack; }
		public <T> LazyOptional<T> getCapability(Capability<T> capability) { return LazyOptional.of(() -> (T) items); }
		public CompoundTag serializeNBT() { return null; }
		public void deserializeNBT(CompoundTag tag) {}
	}
}
