/*
 * Blocks entity attacks whose target hitbox lies beyond the allowed reach and posts a
 * ReachViolationEvent for each blocked attack. Both the server handler and the static
 * isBeyondReach use the same two helpers. allowedReach raises the limit to at least 5.0 when
 * m_7500_ returns true for the player. distanceToHitboxSqr measures from the point given by
 * m_146892_ to the nearest point of the target's box, padded by 0.10.
 */
package com.dorbetix.safeguard.server;

import com.dorbetix.safeguard.Safeguard;
import com.dorbetix.safeguard.ServerConfig;
import com.dorbetix.safeguard.event.ReachViolationEvent;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class ReachCheck {

	private static final double CREATIVE_REACH = 5.0D;
	private static final double HITBOX_TOLERANCE = 0.10D;

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public void handleAttack(AttackEntityEvent event) {

		if (!Safeguard.isEnabled() || !ServerConfig.REACH_CHECKING_ENABLED.get()
				|| !(event.getPlayer() instanceof ServerPlayer player)) {
			return;
		}

		// The configured maximum is read on every attack, so a config change applies from the next
		// hit.
		double allowedReach = allowedReach(player, ServerConfig.MAX_REACH_DISTANCE.get());
		double distanceSqr = distanceToHitboxSqr(player, event.getTarget());
		// Squared values are compared to avoid a square root. The root is taken only when a
		// violation is reported.
		if (distanceSqr > allowedReach * allowedReach) {
			event.setCanceled(true);
			MinecraftForge.EVENT_BUS.post(new ReachViolationEvent(player, event.getTarget(), Math.sqrt(distanceSqr),
					allowedReach));
		}
	}

	// The client stops its own player's attacks by the same rule, with the reach the server sent it
	public static boolean isBeyondReach(Player player, Entity target, double maxReachDistance) {
		double allowedReach = allowedReach(player, maxReachDistance);
		return distanceToHitboxSqr(player, target) > allowedReach * allowedReach;
	}

	private static double allowedReach(Player player, double maxReachDistance) {
		// Example: a configured 3.0 becomes 5.0 when m_7500_ is true, while a configured 6.0 stays
		// 6.0.
		return player.m_7500_() ? Math.max(CREATIVE_REACH, maxReachDistance) : maxReachDistance;
	}

	private static double distanceToHitboxSqr(Player player, Entity target) {

		Vec3 point = player.m_146892_();
		AABB bounds = target.m_142469_().m_82400_(HITBOX_TOLERANCE);
		// Each axis gives the gap to the padded box and is 0 when the point lies inside the box's
		// range on that axis. For example, with x at 5 and a box from 0 to 3, this gives max(-5,
		// max(0, 2)) = 2.
		double x = Math.max(bounds.f_82288_ - point.f_82479_, Math.max(0.0D, point.f_82479_ - bounds.f_82291_));
		double y = Math.max(bounds.f_82289_ - point.f_82480_, Math.max(0.0D, point.f_82480_ - bounds.f_82292_));
		double z = Math.max(bounds.f_82290_ - point.f_82481_, Math.max(0.0D, point.f_82481_ - bounds.f_82293_));
		return x * x + y * y + z * z;
	}
}
