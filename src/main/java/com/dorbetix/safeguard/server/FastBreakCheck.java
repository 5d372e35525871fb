/*
 * Catches blocks broken faster than the server's own mining-time estimate allows, for players
 * holding a tool that matches the block. handlePlayerAction opens a per-player MiningSession on
 * START_DESTROY_BLOCK and drops it on ABORT_DESTROY_BLOCK. handleBlockBreak consumes that session
 * and compares elapsed server ticks and wall-clock time with the required ticks. A break that is
 * too fast is cancelled, the block is resent to the client, and a violation is counted within a
 * 30-second window; reaching three violations posts FastBreakKickEvent and disconnects the player.
 * handleLogout clears both maps for a player.
 */
package com.dorbetix.safeguard.server;

import com.craftingdead.core.world.item.ModAxeItem;
import com.craftingdead.core.world.item.ModItems;
import com.craftingdead.core.world.item.ModPickaxeItem;
import com.craftingdead.core.world.item.ModShovelItem;
import com.dorbetix.safeguard.Safeguard;
import com.dorbetix.safeguard.ServerConfig;
import com.dorbetix.safeguard.event.FastBreakKickEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class FastBreakCheck {

	/**
	 * Tolerances allow for network jitter: either 2 ticks of slack or 150 ms of slack is enough
	 * for a break to pass.
	 */
	private static final int TICK_TOLERANCE = 2;
	private static final long MILLIS_TOLERANCE = 150L;
	private static final int VIOLATIONS_BEFORE_KICK = 3;
	/**
	 * The window is measured from the first violation in it, not from the most recent one.
	 */
	private static final long VIOLATION_WINDOW_MILLIS = 30_000L;
	private final Map<UUID, MiningSession> sessions = new HashMap<>();
	private final Map<UUID, ViolationState> violations = new HashMap<>();

	public void handlePlayerAction(ServerPlayer player, ServerboundPlayerActionPacket packet) {

		// Players for whom m_7500_ or m_5833_ returns true are never tracked.
		if (!Safeguard.isEnabled() || !ServerConfig.FAST_BREAK_CHECKING_ENABLED.get() || player == null
				|| player.m_7500_() || player.m_5833_()) {
			return;
		}

		var action = packet.m_134285_();
		UUID playerId = player.m_142081_();
		if (action == ServerboundPlayerActionPacket.Action.ABORT_DESTROY_BLOCK) {
			this.sessions.remove(playerId);
			return;
		}
		if (action != ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK) {
			return;
		}

		BlockPos pos = packet.m_134281_().m_7949_();
		BlockState state = player.f_19853_.m_8055_(pos);
		// A new start always replaces the old session, even when the new block turns out not to
		// need checking.
		this.sessions.remove(playerId);
		if (!this.shouldCheckMining(player, state)) {
			return;
		}

		this.sessions.put(playerId, new MiningSession(pos, state, this.calculateRequiredTicks(player, pos, state),
				player.f_8924_.m_129921_(), System.currentTimeMillis()));
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public void handleBlockBreak(BlockEvent.BreakEvent event) {

		if (!Safeguard.isEnabled() || !ServerConfig.FAST_BREAK_CHECKING_ENABLED.get()
				|| !(event.getPlayer() instanceof ServerPlayer player) || player.m_7500_() || player.m_5833_()) {
			return;
		}

		// The session is removed whatever the outcome, so each START_DESTROY_BLOCK gives at most
		// one timed break.
		MiningSession session = this.sessions.remove(player.m_142081_());
		if (session == null || !session.pos().equals(event.getPos())) {
			return;
		}

		BlockState currentState = player.f_19853_.m_8055_(event.getPos());
		// The check is skipped if the block changed type since mining started, because the stored
		// timing no longer applies.
		if (currentState.m_60734_() != session.state().m_60734_()) {
			return;
		}
		if (!this.shouldCheckMining(player, currentState)) {
			return;
		}

		// The smaller of the start-time and break-time estimates is used, so the player gets the
		// benefit if the tool or conditions improved mid-mine.
		int requiredTicks = Math.min(session.requiredTicks(),
				this.calculateRequiredTicks(player, event.getPos(), currentState));
		// Breaks needing 1 tick or less are instant and are never checked.
		if (requiredTicks <= 1) {
			return;
		}

		int elapsedTicks = player.f_8924_.m_129921_() - session.startedAtTick();
		long elapsedMillis = Math.max(0L, System.currentTimeMillis() - session.startedAtMillis());
		// A legitimate break also clears an expired violation window, so stale counts do not
		// linger until the next violation.
		if (this.hasEnoughMiningTime(requiredTicks, elapsedTicks, elapsedMillis)) {
			this.clearViolationsIfExpired(player.m_142081_());
			return;
		}

		event.setCanceled(true);
		// Resending the block state makes the client show the block again after the cancelled
		// break.
		player.f_8906_.m_141995_(new ClientboundBlockUpdatePacket(player.f_19853_, event.getPos()));
		this.registerViolation(player, event.getPos(), currentState, requiredTicks, elapsedTicks, elapsedMillis);
	}

	/**
	 * Passing either test is enough. Example: with requiredTicks 10, 7 elapsed ticks gives 7+2=9,
	 * which is below 10 and fails. The time floor is (10-1)*50=450 ms, and 300 ms elapsed gives
	 * 300+150=450, which meets it, so the break passes.
	 */
	boolean hasEnoughMiningTime(int requiredTicks, int elapsedTicks, long elapsedMillis) {

		long minimumMillis = Math.max(0L, (requiredTicks - 1L) * 50L);
		return elapsedTicks + TICK_TOLERANCE >= requiredTicks || elapsedMillis + MILLIS_TOLERANCE >= minimumMillis;
	}

	public void handleLogout(UUID playerId) {

		this.sessions.remove(playerId);
		this.violations.remove(playerId);
	}

	/**
	 * Converts the per-tick progress into whole ticks by rounding up. For example, 0.3 per tick
	 * gives ceil(3.33)=4. A value of 1 or more means 1 tick, and zero, negative or non-finite
	 * values give Integer.MAX_VALUE.
	 */
	private int calculateRequiredTicks(ServerPlayer player, BlockPos pos, BlockState state) {

		float progressPerTick = state.m_60625_(player, player.f_19853_, pos);
		if (progressPerTick >= 1.0f) {
			return 1;
		}
		if (!Float.isFinite(progressPerTick) || progressPerTick <= 0.0f) {
			return Integer.MAX_VALUE;
		}
		return Math.max(1, (int) Math.ceil(1.0d / progressPerTick));
	}

	/**
	 * Mining is checked only when the held item fits the block's tag group: pickaxe kinds for the
	 * first tag, axe kinds for the second, shovels for the third, and hoes for the last. Any other
	 * pairing is left unchecked.
	 */
	private boolean shouldCheckMining(ServerPlayer player, BlockState state) {

		Item item = player.m_21205_().m_41720_();
		if (state.m_204336_(BlockTags.f_144282_)) {
			return item instanceof PickaxeItem || item instanceof ModPickaxeItem || item == ModItems.PICKAXE.get()
					|| item == ModItems.SLEDGEHAMMER.get();
		}
		if (state.m_204336_(BlockTags.f_144280_)) {
			return item instanceof AxeItem || item instanceof ModAxeItem || item == ModItems.HATCHET.get()
					|| item == ModItems.FIRE_AXE.get();
		}
		if (state.m_204336_(BlockTags.f_144283_)) {
			return item instanceof ShovelItem || item instanceof ModShovelItem;
		}
		return state.m_204336_(BlockTags.f_144281_) && item instanceof HoeItem;
	}

	private void registerViolation(ServerPlayer player, BlockPos blockPos, BlockState blockState, int requiredTicks,
			int elapsedTicks, long elapsedMillis) {

		long now = System.currentTimeMillis();
		ViolationState previous = this.violations.get(player.m_142081_());
		// Example: violations at 0 s and 10 s, then one at 35 s. The third violation is more than
		// 30 s after the window began, so the count restarts at 1 instead of reaching 3.
		boolean newWindow = previous == null || now - previous.windowStartedAtMillis() > VIOLATION_WINDOW_MILLIS;
		int count = newWindow ? 1 : previous.count() + 1;
		this.violations.put(player.m_142081_(),
				new ViolationState(count, newWindow ? now : previous.windowStartedAtMillis()));
		if (count >= VIOLATIONS_BEFORE_KICK) {
			MinecraftForge.EVENT_BUS.post(new FastBreakKickEvent(player, blockPos, blockState, count, requiredTicks,
					elapsedTicks, elapsedMillis));
			// Session and violation state are cleared before the disconnect, so a reconnecting
			// player starts with a count of zero.
			this.handleLogout(player.m_142081_());
			player.f_8906_.m_9942_(new TranslatableComponent("disconnect.safeguard.fast_break"));
		}
	}

	private void clearViolationsIfExpired(UUID playerId) {

		ViolationState state = this.violations.get(playerId);
		if (state != null && System.currentTimeMillis() - state.windowStartedAtMillis() > VIOLATION_WINDOW_MILLIS) {
			this.violations.remove(playerId);
		}
	}

	private record MiningSession(BlockPos pos, BlockState state, int requiredTicks, int startedAtTick,
			long startedAtMillis) {
	}

	private record ViolationState(int count, long windowStartedAtMillis) {
	}
}
