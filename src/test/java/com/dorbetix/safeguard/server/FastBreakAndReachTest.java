package com.dorbetix.safeguard.server;

import static net.minecraft.network.protocol.game.ServerboundPlayerActionPacket.Action.*;
import static net.minecraft.world.level.block.Blocks.*;
import static org.junit.jupiter.api.Assertions.*;

import com.craftingdead.core.world.item.*;
import com.dorbetix.safeguard.Safeguard;
import com.dorbetix.safeguard.TestWorld;
import com.dorbetix.safeguard.event.FastBreakKickEvent;
import com.dorbetix.safeguard.event.ReachViolationEvent;
import com.dorbetix.safeguard.license.LicenseHandler;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

class FastBreakAndReachTest {

	static final List<Event> seen = new ArrayList<>();
	static final BlockPos POS = new BlockPos(1, 64, 0);

	static {
		MinecraftForge.EVENT_BUS.register(FastBreakAndReachTest.class);
	}

	@SubscribeEvent
	public static void kicked(FastBreakKickEvent event) {
		seen.add(event);
	}

	@SubscribeEvent
	public static void reach(ReachViolationEvent event) {
		seen.add(event);
	}

	@TempDir
	Path dir;
	TestWorld world;
	ServerPlayer player;

	void with(Executable body) throws Throwable {
		seen.clear();
		try (MockedStatic<LicenseHandler> licence = Mockito.mockStatic(LicenseHandler.class)) {
			licence.when(LicenseHandler::isValid).thenReturn(true);
			try (TestWorld w = new TestWorld(dir)) {
				world = w;
				player = w.join("Digger", false);
				player.m_6034_(0, 64, 0);
				body.execute();
			}
		}
	}

	boolean dig(Block block, Item tool, int ticks) {
		player.f_19853_.m_7731_(POS, block.m_49966_(), 3);
		player.m_150109_().m_6836_(0, new ItemStack(tool));
		player.f_8906_.receive(new ServerboundPlayerActionPacket(START_DESTROY_BLOCK, POS));
		world.tick(ticks);
		player.f_8906_.receive(new ServerboundPlayerActionPacket(STOP_DESTROY_BLOCK, POS));
		world.tick(1);
		return player.f_19853_.m_8055_(POS).m_60734_() == block;
	}

	boolean fast(Block block, Item tool) {
		return dig(block, tool, 0);
	}

	boolean stone() {
		return fast(STONE, Items.WOODEN_PICKAXE);
	}

	boolean connected() {
		return player.f_8906_.f_9742_.m_129536_();
	}

	@Test
	void fastBreaksAreRestoredAndTheThirdKicks() throws Throwable {
		with(() -> {
			player.creative = true;
			assertFalse(stone());
			player.creative = false;
			assertTrue(stone());
			assertTrue(player.f_8906_.f_9742_.sentPackets().contains(new ClientboundBlockUpdatePacket(POS, STONE.m_49966_())));
			assertFalse(dig(STONE, Items.WOODEN_PICKAXE, 23));
			assertTrue(stone());
			assertTrue(connected() && seen.isEmpty());
			assertTrue(stone());
			assertEquals("disconnect.safeguard.fast_break",
					((TranslatableComponent) player.f_8906_.f_9742_.getDisconnectedReason()).m_131328_());
			assertEquals(3, ((FastBreakKickEvent) seen.get(0)).getViolationCount());
		});
	}

	@Test
	void attacksBeyondReachAreCancelled() throws Throwable {
		with(() -> {
			ServerPlayer target = world.join("Target", false);
			target.m_6034_(3, 64, 0);
			assertTrue(player.attack(target));
			target.m_6034_(5, 64, 0);
			assertFalse(player.attack(target));
			assertSame(target, ((ReachViolationEvent) seen.get(0)).getTarget());
			player.creative = true;
			assertTrue(player.attack(target));
		});
	}

	@Test
	void theClientStopsItsOwnAttacksBeyondTheReachTheServerSent() throws Throwable {
		Files.createDirectories(dir.resolve("safeguard"));
		Files.writeString(dir.resolve("safeguard/safeguard-server.toml"), "[checks]\nmaxReachDistance = 4.0\n");
		with(() -> {
			LocalPlayer own = world.client().f_91074_;
			own.m_6034_(0, 64, 0);
			player.m_6034_(4.3, 64, 0);
			assertTrue(own.attack(player));
			player.m_6034_(4.5, 64, 0);
			assertFalse(own.attack(player));
			own.creative = true;
			assertTrue(own.attack(player));
			own.creative = false;
			world.player.f_8906_.m_9942_(new TranslatableComponent("disconnect.closed"));
			assertTrue(own.attack(player));
			assertTrue(seen.isEmpty());
		});
	}

	@Test
	void miningTimeToleratesTwoTicksOrAHundredFiftyMillis() {
		FastBreakCheck check = new FastBreakCheck();
		assertTrue(check.hasEnoughMiningTime(23, 21, 0));
		assertFalse(check.hasEnoughMiningTime(23, 20, 949));
		assertTrue(check.hasEnoughMiningTime(23, 20, 950));
	}

	@Test
	void violationsCountWithinThirtySeconds() throws Throwable {
		with(() -> {
			stone();
			stone();
			Field field = FastBreakCheck.class.getDeclaredField("violations");
			field.setAccessible(true);
			Map<UUID, Object> violations = (Map<UUID, Object>) field.get(Safeguard.getInstance().getFastBreakCheck());
			Constructor<?> state = violations.get(player.m_142081_()).getClass().getDeclaredConstructors()[0];
			state.setAccessible(true);
			violations.put(player.m_142081_(), state.newInstance(2, System.currentTimeMillis() - 30_001));
			stone();
			stone();
			assertTrue(connected());
			stone();
			assertFalse(connected());
		});
	}

	@Test
	void onlyTheToolOfTheBlocksTagIsChecked() throws Throwable {
		Object[][] cases = { { STONE, new ModPickaxeItem(2), true }, { STONE, ModItems.SLEDGEHAMMER.get(), true },
				{ STONE, Items.STONE_AXE, false }, { STONE, Items.STONE, false },
				{ OAK_LOG, ModItems.HATCHET.get(), true }, { OAK_LOG, Items.WOODEN_PICKAXE, false },
				{ DIRT, new ModShovelItem(1), true }, { DIRT, new HoeItem(1), false },
				{ HAY_BLOCK, new HoeItem(1), true } };
		with(() -> {
			for (Object[] c : cases) {
				Safeguard.getInstance().getFastBreakCheck().handleLogout(player.m_142081_());
				assertEquals(c[2], fast((Block) c[0], (Item) c[1]), Arrays.toString(c));
			}
		});
	}

	@Test
	void reachIsMeasuredFromTheEyesToTheHitbox() throws Throwable {
		with(() -> {
			ServerPlayer target = world.join("Target", false);
			double[][] cases = { { 3.85, 64, 1 }, { 4, 64, 0 }, { 0, 69, 1 }, { 0, 60, 0 } };
			for (double[] c : cases) {
				target.m_6034_(c[0], c[1], 0);
				assertEquals(c[2] == 1, player.attack(target), Arrays.toString(c));
			}
		});
	}
}
