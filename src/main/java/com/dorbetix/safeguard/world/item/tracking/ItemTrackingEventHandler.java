/*
 * Keeps ItemTrackingManager's observations in step with where stacks sit on a Forge server. Event
 * handlers trigger scans on player login, staggered player ticks, container open and close, entity
 * join and chunk load. They clear the matching scope on logout, entity leave, chunk unload and
 * server stop. Scans walk slots, pass non-empty stacks through add to trackingManager.observe, and
 * hand the resulting list to replaceScope under a string key built from a prefix plus a player,
 * entity or block identity. Some scans report whether any observation was newly assigned, and only
 * then is m_8092_ or m_6596_ called on the owning chunk or ender chest.
 */
package com.dorbetix.safeguard.world.item.tracking;

import com.craftingdead.core.world.inventory.GenericMenu;
import com.craftingdead.core.world.item.equipment.Equipment;
import com.dorbetix.safeguard.Safeguard;
import com.dorbetix.safeguard.ServerConfig;
import com.dorbetix.safeguard.mixin.RandomizableContainerBlockEntityAccessor;
import com.dorbetix.safeguard.world.item.tracking.compat.AddonsVaultAdapter;
import com.dorbetix.safeguard.world.item.tracking.compat.CraftingDeadEquipmentAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.EntityLeaveWorldEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.Nullable;

public class ItemTrackingEventHandler {

    /**
     * Scope keys are one of these prefixes plus an identity, so each tracked place gets its own
     * key whose observations replaceScope swaps as a whole and clearScope drops. The player-keyed
     * prefixes all append player.m_142081_(), so logout can rebuild and clear each of them.
     */
    private static final String PLAYER_PREFIX = "item-tracking:player:";
    private static final String ENDER_CHEST_PREFIX = "item-tracking:ender-chest:";
    private static final String BACKPACK_PREFIX = "item-tracking:backpack:";
    private static final String VEST_PREFIX = "item-tracking:vest:";
    private static final String VAULT_PREFIX = "item-tracking:vault:";
    private static final String ENTITY_PREFIX = "item-tracking:entity:";
    private static final String BLOCK_PREFIX = "item-tracking:block:";
    private static final String MENU_PREFIX = "item-tracking:menu:";

    /**
     * The vault adapter's getItems result goes straight to scanHandler, which clears the vault
     * scope when it is null.
     */
    private final AddonsVaultAdapter vaultAdapter = new AddonsVaultAdapter();
    private final CraftingDeadEquipmentAdapter equipmentAdapter =
            new CraftingDeadEquipmentAdapter();
    private final ItemTrackingManager trackingManager;

    public ItemTrackingEventHandler(ItemTrackingManager trackingManager) {
        this.trackingManager = trackingManager;
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void handlePlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!this.enabled() || !(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }

        this.scanPlayer(player);
        // m_38946_ on f_36095_ is called after every login scan, unlike the ender chest, which is
        // only touched when something was newly assigned.
        player.f_36095_.m_38946_();
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void handlePlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }

        MinecraftServer server = player.m_20194_();
        // There is no enabled() check here, so all six player-keyed scopes are dropped even if
        // tracking was turned off during the session.
        this.trackingManager.clearScope(server, this.playerScope(player));
        this.trackingManager.clearScope(server, this.enderChestScope(player));
        this.trackingManager.clearScope(server, this.backpackScope(player));
        this.trackingManager.clearScope(server, this.vestScope(player));
        this.trackingManager.clearScope(server, this.vaultScope(player));
        this.trackingManager.clearScope(server, this.menuScope(player));
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void handlePlayerTick(TickEvent.PlayerTickEvent event) {
        if (!this.enabled() || event.phase != TickEvent.Phase.END
                || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        int interval = ServerConfig.ITEM_TRACKING_PLAYER_SCAN_INTERVAL_TICKS.get();
        // Staggers scans so players do not all scan on the same tick: a player scans when (tick
        // count + hash of m_142081_()) mod interval is 0. For example, interval 20, count 37 and
        // hash 3 give 40 mod 20 = 0. floorMod keeps the result in [0, interval) even when the sum
        // is negative or overflows, and an interval of 0 makes it throw ArithmeticException.
        int offset = Math.floorMod(player.f_19797_ + player.m_142081_().hashCode(), interval);
        if (offset != 0) {
            return;
        }

        // f_36096_ equal to f_36095_ means no other menu is open, so the full player scan runs.
        // Otherwise only GenericMenu and ChestMenu are rescanned, and any other open menu gets no
        // scan this tick.
        if (player.f_36096_ == player.f_36095_) {
            this.scanPlayer(player);
        } else if (player.f_36096_ instanceof GenericMenu
                || player.f_36096_ instanceof ChestMenu) {
            this.scanMenu(player, player.f_36096_);
            player.f_36096_.m_38946_();
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void handleContainerOpen(PlayerContainerEvent.Open event) {
        if (!this.enabled() || !(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }

        // Scans the opened menu at once instead of waiting for the next staggered player tick to
        // reach it.
        this.scanMenu(player, event.getContainer());
        player.f_36096_.m_38946_();
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void handleContainerClose(PlayerContainerEvent.Close event) {
        if (!this.enabled() || !(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }

        // Order matters: the last menu scan and the player rescan record where items ended up,
        // including stacks just moved into the inventory. Only after that is the menu scope
        // dropped, because the menu is closing.
        this.scanMenu(player, event.getContainer());
        this.scanPlayer(player);
        this.trackingManager.clearScope(player.m_20194_(), this.menuScope(player));
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void handleEntityJoin(EntityJoinWorldEvent event) {
        if (!this.enabled() || !(event.getWorld() instanceof ServerLevel level)) {
            return;
        }

        Entity entity = event.getEntity();
        // A dropped item forms a one-observation scope; other entities only qualify when they
        // implement Container, and are then scanned slot by slot under the same entity-scope
        // prefix.
        if (entity instanceof ItemEntity itemEntity) {
            this.scanItemEntity(level.m_142572_(), itemEntity);
        } else if (entity instanceof Container container) {
            this.scanEntityContainer(level.m_142572_(), entity, container);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void handleEntityLeave(EntityLeaveWorldEvent event) {
        // Unlike join, this has no enabled() check, so scopes made before tracking was turned off
        // are still dropped when the entity leaves.
        if (!(event.getWorld() instanceof ServerLevel level)
                || !(event.getEntity() instanceof ItemEntity || event.getEntity() instanceof Container)) {
            return;
        }

        this.trackingManager.clearScope(level.m_142572_(), this.entityScope(event.getEntity()));
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void handleChunkLoad(ChunkEvent.Load event) {
        if (!this.enabled() || !(event.getWorld() instanceof ServerLevel level)
                || !(event.getChunk() instanceof LevelChunk chunk)) {
            return;
        }

        boolean assigned = false;
        for (BlockEntity blockEntity : chunk.m_62954_().values()) {
            // |= rather than || so every block entity is scanned even after one reports a new
            // assignment; m_8092_(true) on the chunk only runs when at least one did.
            assigned |= this.scanBlockEntity(level, blockEntity);
        }
        if (assigned) {
            chunk.m_8092_(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void handleChunkUnload(ChunkEvent.Unload event) {
        if (!this.enabled() || !(event.getWorld() instanceof ServerLevel level)
                || !(event.getChunk() instanceof LevelChunk chunk)) {
            return;
        }

        for (BlockEntity blockEntity : chunk.m_62954_().values()) {
            // Mirrors the skip in scanBlockEntity: containers with a pending loot table never got
            // a scope, so there is nothing to clear.
            if (blockEntity instanceof RandomizableContainerBlockEntityAccessor randomizable
                    && randomizable.safeguard$getLootTable() != null) {
                continue;
            }

            // Only the two cases scanBlockEntity scans, a Container or an item-handler capability,
            // get their block scope cleared.
            if (blockEntity instanceof Container || blockEntity
                    .getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY)
                    .isPresent()) {
                this.trackingManager.clearScope(level.m_142572_(), this.blockScope(level,
                        blockEntity.m_58899_()));
            }
        }
    }

    /**
     * Registered at default priority and without enabled(), so clearAll drops everything
     * regardless of config.
     */
    @SubscribeEvent
    public void handleServerStopping(ServerStoppingEvent event) {
        this.trackingManager.clearAll();
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void handleServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !this.enabled()) {
            return;
        }

        // Pending alerts are flushed once per server tick, at END, and only while enabled(); with
        // no current server nothing is flushed.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server != null) {
            this.trackingManager.flushPendingAlerts(server);
        }
    }

    /**
     * Rebuilds each player-owned scope in turn: main inventory plus carried stack, then ender
     * chest, backpack, vest and vault, each replaced as its own scope.
     */
    public void scanPlayer(ServerPlayer player) {
        Inventory inventory = player.m_150109_();
        // Capacity is the slot count plus one, to fit the carried stack too.
        List<ItemTrackingManager.Observation> observations =
                new ArrayList<>(inventory.m_6643_() + 1);

        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            final int index = slot;
            ItemStack stack = inventory.m_8020_(index);
            if (stack.m_41619_()) {
                continue;
            }

            // The supplier re-reads the slot when called, so trackingManager can later check what
            // the slot holds then. index is a final copy because the lambda needs an effectively
            // final value.
            this.add(observations, stack, () -> inventory.m_8020_(index),
                    new ItemTrackingLocation(ItemTrackingLocationKind.PLAYER_INVENTORY,
                            "player inventory", slot, player.m_142081_(),
                            player.m_7755_().getString(), null,
                            player.m_183503_().m_46472_(), player.m_142538_()));
        }

        ItemStack carried = player.f_36096_.m_142621_();
        if (!carried.m_41619_()) {
            // The cursor stack of f_36096_ goes under the player scope with slot -1, kept apart
            // from real inventory indices.
            this.add(observations, carried, () -> player.f_36096_.m_142621_(),
                    new ItemTrackingLocation(ItemTrackingLocationKind.PLAYER_INVENTORY,
                            "carried item", -1, player.m_142081_(),
                            player.m_7755_().getString(), null,
                            player.m_183503_().m_46472_(), player.m_142538_()));
        }

        this.trackingManager.replaceScope(player.m_20194_(), this.playerScope(player),
                observations);

        PlayerEnderChestContainer enderChest = player.m_36327_();
        // Ender chest locations carry no position, and m_6596_ is only called when this scan newly
        // assigned something.
        if (this.scanContainer(player.m_20194_(), this.enderChestScope(player), enderChest,
                ItemTrackingLocationKind.PLAYER_ENDER_CHEST, "player ender chest",
                player.m_142081_(), player.m_7755_().getString(), null,
                player.m_183503_().m_46472_(), null)) {
            enderChest.m_6596_();
        }

        this.scanEquipmentStorage(player, Equipment.Slot.BACKPACK,
                this.backpackScope(player), ItemTrackingLocationKind.PLAYER_BACKPACK,
                "Crafting Dead backpack");
        this.scanEquipmentStorage(player, Equipment.Slot.VEST, this.vestScope(player),
                ItemTrackingLocationKind.PLAYER_VEST, "Crafting Dead vest");
        // A null from getItems makes scanHandler clear the vault scope rather than replace it.
        this.scanHandler(player.m_20194_(), this.vaultScope(player),
                this.vaultAdapter.getItems(player), ItemTrackingLocationKind.PLAYER_VAULT,
                "player vault", player.m_142081_(), player.m_7755_().getString(), null,
                player.m_183503_().m_46472_(), null);
    }

    /**
     * Records stacks in the open menu's own slots and skips those backed by the player's inventory
     * (f_40218_ == m_150109_()), because the player scope holds them. slotIndex is the position in
     * the menu's slot list, not the container's slot number, and the description is the menu's
     * simple class name.
     */
    private void scanMenu(ServerPlayer player, AbstractContainerMenu menu) {
        List<ItemTrackingManager.Observation> observations = new ArrayList<>();
        for (int slotIndex = 0; slotIndex < menu.f_38839_.size(); slotIndex++) {
            Slot slot = menu.f_38839_.get(slotIndex);
            if (slot.f_40218_ == player.m_150109_()) {
                continue;
            }

            ItemStack stack = slot.m_7993_();
            if (stack.m_41619_()) {
                continue;
            }

            // slot::m_7993_ re-reads the menu slot itself, so a later lookup sees whatever that
            // slot then holds.
            this.add(observations, stack, slot::m_7993_,
                    new ItemTrackingLocation(ItemTrackingLocationKind.OPEN_CONTAINER,
                            menu.getClass().getSimpleName(), slotIndex, player.m_142081_(),
                            player.m_7755_().getString(), null,
                            player.m_183503_().m_46472_(), player.m_142538_()));
        }

        this.trackingManager.replaceScope(player.m_20194_(), this.menuScope(player),
                observations);
    }

    private void scanItemEntity(MinecraftServer server, ItemEntity entity) {
        List<ItemTrackingManager.Observation> observations = new ArrayList<>(1);
        // There is no emptiness check here: add returns false for an empty stack, so the entity
        // scope is replaced by an empty list.
        this.add(observations, entity.m_32055_(), entity::m_32055_,
                new ItemTrackingLocation(ItemTrackingLocationKind.ITEM_ENTITY,
                        "dropped item", 0, null, null, entity.m_142081_(),
                        entity.f_19853_.m_46472_(), entity.m_142538_()));
        this.trackingManager.replaceScope(server, this.entityScope(entity), observations);
    }

    private void scanEntityContainer(MinecraftServer server, Entity entity, Container container) {
        // m_142081_() is passed as the UUID entityId and also keys the scope; the description is
        // the entity type's registry name.
        this.scanContainer(server, this.entityScope(entity), container,
                ItemTrackingLocationKind.ENTITY_CONTAINER,
                entity.m_6095_().getRegistryName().toString(), null, null,
                entity.m_142081_(), entity.f_19853_.m_46472_(), entity.m_142538_());
    }

    private boolean scanBlockEntity(ServerLevel level, BlockEntity blockEntity) {
        String scope = this.blockScope(level, blockEntity.m_58899_());
        // Block entities with a non-null loot table are skipped before any scan, returning false
        // and leaving no scope; a later chunk load scans them once the table is null.
        if (blockEntity instanceof RandomizableContainerBlockEntityAccessor randomizable
                && randomizable.safeguard$getLootTable() != null) {
            return false;
        }

        // A Container takes precedence over the item-handler capability. A block entity with
        // neither reaches scanHandler with null, which clears its scope and returns false.
        if (blockEntity instanceof Container container) {
            return this.scanContainer(level.m_142572_(), scope, container,
                    ItemTrackingLocationKind.BLOCK_CONTAINER,
                    blockEntity.m_58903_().getRegistryName().toString(), null, null, null,
                    level.m_46472_(), blockEntity.m_58899_());
        }

        IItemHandler handler = blockEntity.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY)
                .orElse(null);
        return this.scanHandler(level.m_142572_(), scope, handler,
                ItemTrackingLocationKind.BLOCK_CONTAINER,
                blockEntity.m_58903_().getRegistryName().toString(), null, null, null,
                level.m_46472_(), blockEntity.m_58899_());
    }

    /**
     * Shared slot walk for a Container. replaceScope runs even with an empty list, so a container
     * that has emptied drops its old observations. Returns true if any stack was newly assigned.
     */
    private boolean scanContainer(MinecraftServer server, String scope, Container container,
            ItemTrackingLocationKind kind, String description, @Nullable UUID playerId,
            @Nullable String playerName, @Nullable UUID entityId,
            ResourceKey<Level> dimension,
            @Nullable BlockPos position) {
        List<ItemTrackingManager.Observation> observations =
                new ArrayList<>(container.m_6643_());
        boolean assigned = false;

        for (int slot = 0; slot < container.m_6643_(); slot++) {
            final int index = slot;
            ItemStack stack = container.m_8020_(index);
            if (stack.m_41619_()) {
                continue;
            }

            assigned |= this.add(observations, stack, () -> container.m_8020_(index),
                    new ItemTrackingLocation(kind, description, slot, playerId, playerName,
                            entityId, dimension, position));
        }

        this.trackingManager.replaceScope(server, scope, observations);
        return assigned;
    }

    private boolean scanHandler(MinecraftServer server, String scope,
            @Nullable IItemHandler handler, ItemTrackingLocationKind kind, String description,
            @Nullable UUID playerId, @Nullable String playerName, @Nullable UUID entityId,
            ResourceKey<Level> dimension,
            @Nullable BlockPos position) {
        // A missing handler clears the scope outright, unlike scanEquipmentStorage, which replaces
        // it with an empty list.
        if (handler == null) {
            this.trackingManager.clearScope(server, scope);
            return false;
        }

        List<ItemTrackingManager.Observation> observations =
                new ArrayList<>(handler.getSlots());
        boolean assigned = false;
        for (int slot = 0; slot < handler.getSlots(); slot++) {
            final int index = slot;
            ItemStack stack = handler.getStackInSlot(index);
            if (stack.m_41619_()) {
                continue;
            }

            assigned |= this.add(observations, stack, () -> handler.getStackInSlot(index),
                    new ItemTrackingLocation(kind, description, slot, playerId, playerName,
                            entityId, dimension, position));
        }

        this.trackingManager.replaceScope(server, scope, observations);
        return assigned;
    }

    private void scanEquipmentStorage(ServerPlayer player, Equipment.Slot equipmentSlot,
            String scope, ItemTrackingLocationKind kind, String description) {
        ItemStack equipmentStack = this.equipmentAdapter.getEquipmentOrEmpty(player, equipmentSlot);
        IItemHandler handler = equipmentStack
                .getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY).orElse(null);
        // When the equipped stack has no item-handler capability, the scope is emptied through
        // replaceScope with List.of().
        if (handler == null) {
            this.trackingManager.replaceScope(player.m_20194_(), scope, List.of());
            return;
        }

        List<ItemTrackingManager.Observation> observations =
                new ArrayList<>(handler.getSlots());
        for (int slot = 0; slot < handler.getSlots(); slot++) {
            final int index = slot;
            ItemStack stack = handler.getStackInSlot(index);
            if (stack.m_41619_()) {
                continue;
            }

            // The supplier only reads the handler while that very equipment stack object is still
            // in the slot. Once it has been swapped or removed, the supplier returns
            // ItemStack.f_41583_ instead of reading the old handler.
            this.add(observations, stack,
                    () -> this.equipmentAdapter.getEquipmentOrEmpty(player, equipmentSlot) == equipmentStack
                            ? handler.getStackInSlot(index)
                            : ItemStack.f_41583_,
                    new ItemTrackingLocation(kind, description, slot, player.m_142081_(),
                            player.m_7755_().getString(), null,
                            player.m_183503_().m_46472_(), null));
        }

        this.trackingManager.replaceScope(player.m_20194_(), scope, observations);
    }

    /**
     * Single route to trackingManager.observe for every scan. Empty stacks are ignored and return
     * false; otherwise the observation joins the list and its isNewlyAssigned flag is returned for
     * the callers' |= accumulation.
     */
    private boolean add(List<ItemTrackingManager.Observation> observations, ItemStack stack,
            Supplier<ItemStack> currentStack, ItemTrackingLocation location) {
        if (stack.m_41619_()) {
            return false;
        }

        ItemTrackingManager.Observation observation =
                this.trackingManager.observe(stack, location, currentStack);
        observations.add(observation);
        return observation.isNewlyAssigned();
    }

    /**
     * Tracking runs only when both the Safeguard switch and ITEM_TRACKING_ENABLED are on.
     */
    private boolean enabled() {
        return Safeguard.isEnabled() && ServerConfig.ITEM_TRACKING_ENABLED.get();
    }

    private String playerScope(ServerPlayer player) {
        return PLAYER_PREFIX + player.m_142081_();
    }

    private String vaultScope(ServerPlayer player) {
        return VAULT_PREFIX + player.m_142081_();
    }

    private String enderChestScope(ServerPlayer player) {
        return ENDER_CHEST_PREFIX + player.m_142081_();
    }

    private String backpackScope(ServerPlayer player) {
        return BACKPACK_PREFIX + player.m_142081_();
    }

    private String vestScope(ServerPlayer player) {
        return VEST_PREFIX + player.m_142081_();
    }

    private String menuScope(ServerPlayer player) {
        return MENU_PREFIX + player.m_142081_();
    }

    private String entityScope(Entity entity) {
        return ENTITY_PREFIX + entity.m_142081_();
    }

    private String blockScope(ServerLevel level, BlockPos pos) {
        // The prefix, the dimension key's m_135782_() and pos.m_121878_() are joined with ':'.
        // Chunk load and unload both build this from the block entity's m_58899_(), so they
        // produce the same key.
        return BLOCK_PREFIX + level.m_46472_().m_135782_() + ":" + pos.m_121878_();
    }
}
