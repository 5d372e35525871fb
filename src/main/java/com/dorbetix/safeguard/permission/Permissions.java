/*
 * Decides whether a server player holds one of Safeguard's boolean permission nodes, and adapts
 * Bukkit permissions and commands on hybrid servers through reflection alone. hasPermission tries
 * three sources in turn: a server-side profile check, Forge's PermissionAPI, and a Bukkit
 * hasPermission reached through each player's bridge$getBukkitEntity method. recordCommandRoots
 * fills a shared set of command root names. registerBukkitCommandWrappers and
 * prioritizeSafeguardCommandsOnArclight both loop over that set, so they only act on roots
 * recorded before they are called. Every reflective failure is swallowed and simply leaves
 * permissions or commands unchanged.
 */
package com.dorbetix.safeguard.permission;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.permission.PermissionAPI;
import net.minecraftforge.server.permission.nodes.PermissionNode;
import net.minecraftforge.server.permission.nodes.PermissionTypes;

public class Permissions {

	/**
	 * Holds one entry per player class. An empty Optional records that the bridge method is
	 * missing, so a failed lookup is not repeated for that class.
	 */
	private final Map<Class<?>, Optional<Method>> arclightPlayerBridges = new ConcurrentHashMap<>();
	private final Set<String> safeguardCommandRoots = ConcurrentHashMap.newKeySet();
	/**
	 * The field is volatile so the unlocked read in getBukkitHasPermission sees a value fully
	 * published by another thread.
	 */
	private volatile Method bukkitHasPermission;

	/**
	 * Every node resolves to false unless some permission handler grants it.
	 */
	private static final PermissionNode.PermissionResolver<Boolean> DENY_BY_DEFAULT = (player, playerId,
			context) -> Boolean.FALSE;

	public static final PermissionNode<Boolean> CLIENT_INTEGRITY = node("clientintegrity");
	public static final PermissionNode<Boolean> SCREENSHOT = node("screenshot");
	public static final PermissionNode<Boolean> ITEM_TRACKING = node("itemtracking");

	private static PermissionNode<Boolean> node(String name) {

		return new PermissionNode<>("safeguard", name, PermissionTypes.BOOLEAN, DENY_BY_DEFAULT);
	}

	/**
	 * The checks short-circuit left to right, so the reflective Bukkit lookup runs only after the
	 * first two sources have both returned false.
	 */
	public boolean hasPermission(ServerPlayer player, PermissionNode<Boolean> permission) {

		return player.m_20194_().m_6846_().m_11303_(player.m_36316_())
				|| PermissionAPI.getPermission(player, permission)
				|| this.hasArclightPermission(player, permission.getNodeName());
	}

	/**
	 * Resolves the player's Bukkit counterpart and asks it about the node name, for example
	 * "safeguard.screenshot" for SCREENSHOT. A missing bridge, a null Bukkit player, a missing
	 * method, or any exception all give false.
	 */
	private boolean hasArclightPermission(ServerPlayer player, String permission) {

		try {
			Method bridge = this.arclightPlayerBridges.computeIfAbsent(player.getClass(), type -> {
				try {
					return Optional.of(type.getMethod("bridge$getBukkitEntity"));
				} catch (ReflectiveOperationException ignored) {
					return Optional.empty();
				}
			}).orElse(null);
			if (bridge == null) {
				return false;
			}

			Object bukkitPlayer = bridge.invoke(player);
			if (bukkitPlayer == null) {
				return false;
			}

			Method hasPermission = this.getBukkitHasPermission(bukkitPlayer.getClass().getClassLoader());
			// Any result other than Boolean.TRUE, including null, counts as no permission.
			return hasPermission != null && Boolean.TRUE.equals(hasPermission.invoke(bukkitPlayer, permission));
		} catch (ReflectiveOperationException | RuntimeException ignored) {
			return false;
		}
	}

	/**
	 * Uses double-checked locking, so the method is found once and then reused whatever loader is
	 * passed later. A failed lookup leaves the field null, so the lookup is tried again on the
	 * next call.
	 */
	private Method getBukkitHasPermission(ClassLoader loader) {

		Method cached = this.bukkitHasPermission;
		if (cached != null) {
			return cached;
		}

		synchronized (this) {
			if (this.bukkitHasPermission != null) {
				return this.bukkitHasPermission;
			}
			try {
				Class<?> permissible = Class.forName("org.bukkit.permissions.Permissible", false, loader);
				this.bukkitHasPermission = permissible.getMethod("hasPermission", String.class);
			} catch (ReflectiveOperationException | LinkageError ignored) {
				this.bukkitHasPermission = null;
			}
			return this.bukkitHasPermission;
		}
	}

	/**
	 * The set is replaced, not merged, so roots left out of this call drop out of the later Bukkit
	 * steps.
	 */
	public void recordCommandRoots(Collection<String> rootNames) {

		this.safeguardCommandRoots.clear();
		this.safeguardCommandRoots.addAll(rootNames);
	}

	/**
	 * For each recorded root, makes sure Bukkit's "minecraft.command.<root>" permission defaults
	 * to TRUE. For root "safeguard" the node is "minecraft.command.safeguard".
	 */
	public void registerBukkitCommandWrappers() {

		try {
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			Class<?> bukkitClass = Class.forName("org.bukkit.Bukkit", false, loader);
			Class<?> permissionClass = Class.forName("org.bukkit.permissions.Permission", false, loader);
			@SuppressWarnings({ "unchecked", "rawtypes" })
			Class<? extends Enum> defaultClass = (Class<? extends Enum>) Class
					.forName("org.bukkit.permissions.PermissionDefault", false, loader);
			// Enum.valueOf throws IllegalArgumentException if the constant does not exist, and
			// that exception is not among those caught below.
			Object defaultTrue = Enum.valueOf(defaultClass, "TRUE");

			Object pluginManager = bukkitClass.getMethod("getPluginManager").invoke(null);
			Method getPermission = pluginManager.getClass().getMethod("getPermission", String.class);
			Method addPermission = pluginManager.getClass().getMethod("addPermission", permissionClass);
			Method recalculate = pluginManager.getClass().getMethod("recalculatePermissionDefaults", permissionClass);
			Method setDefault = permissionClass.getMethod("setDefault", defaultClass);
			Constructor<?> constructor = permissionClass.getConstructor(String.class, defaultClass);

			for (String root : this.safeguardCommandRoots) {
				String wrapperNode = "minecraft.command." + root;
				Object permission = getPermission.invoke(pluginManager, wrapperNode);
				// A missing permission is created with TRUE as its default and registered. An
				// existing one has its default changed and is then recalculated, so the new
				// default takes effect for that permission.
				if (permission == null) {
					permission = constructor.newInstance(wrapperNode, defaultTrue);
					addPermission.invoke(pluginManager, permission);
				} else {
					setDefault.invoke(permission, defaultTrue);
					recalculate.invoke(pluginManager, permission);
				}
			}
		} catch (ReflectiveOperationException | LinkageError ignored) {
			// Bukkit is absent or its API does not match; permissions stay unchanged.
		}
	}

	/**
	 * Makes each bare root name in Bukkit's known-command map point to the vanilla command
	 * wrapper, so the plain name resolves to the Safeguard command rather than to another plugin's
	 * command of the same name.
	 */
	public void prioritizeSafeguardCommandsOnArclight() {

		try {
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			Class<?> bukkitClass = Class.forName("org.bukkit.Bukkit", false, loader);
			Object server = bukkitClass.getMethod("getServer").invoke(null);
			Object commandMap = server.getClass().getMethod("getCommandMap").invoke(server);
			Field knownCommandsField = null;
			// The knownCommands field may be declared on a superclass of the runtime command map,
			// so the search climbs the hierarchy until it finds the field or runs out of classes.
			for (Class<?> type = commandMap.getClass(); type != null && knownCommandsField == null; type = type
					.getSuperclass()) {
				try {
					knownCommandsField = type.getDeclaredField("knownCommands");
				} catch (NoSuchFieldException ignored) {
				}
			}
			if (knownCommandsField == null) {
				return;
			}
			knownCommandsField.setAccessible(true);

			@SuppressWarnings("unchecked")
			Map<String, Object> knownCommands = (Map<String, Object>) knownCommandsField.get(commandMap);
			for (String root : this.safeguardCommandRoots) {
				Object wrapper = knownCommands.get("minecraft:" + root);
				// The "minecraft:" entry is used only if its class name ends in
				// VanillaCommandWrapper. Otherwise the first entry whose key ends in ":" plus the
				// root and that is such a wrapper is used, which depends on the map's iteration
				// order.
				if (wrapper == null
						|| !wrapper.getClass().getName().endsWith("VanillaCommandWrapper")) {
					wrapper = knownCommands.entrySet().stream().filter(entry -> entry.getKey().endsWith(":" + root))
							.map(Map.Entry::getValue).filter(command -> command.getClass().getName()
									.endsWith("VanillaCommandWrapper"))
							.findFirst().orElse(null);
				}
				if (wrapper != null) {
					// This put overwrites whatever command held the bare root name before.
					knownCommands.put(root, wrapper);
				}
			}
		} catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
			// Bukkit is absent or its API does not match; the command map stays unchanged.
		}
	}
}
