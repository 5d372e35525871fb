// Stand-in for Minecraft's Player: a game profile, an inventory with its menu, an ender chest, and digging speed.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory;
    private final PlayerEnderChestContainer enderChest = new PlayerEnderChestContainer();
    public final InventoryMenu f_36095_;
    public AbstractContainerMenu f_36096_;

    protected Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.profile = profile;
        this.eyeHeight = 1.62f;
        m_20084_(profile.getId());
        this.inventory = new Inventory(this);
        this.f_36095_ = new InventoryMenu(inventory, this);
        this.f_36096_ = f_36095_;
    }

    public GameProfile m_36316_() {
        return profile;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public PlayerEnderChestContainer m_36327_() {
        return enderChest;
    }

    @Override
    public Component m_7755_() {
        return new TextComponent(profile.getName());
    }

    @Override
    public ItemStack m_21205_() {
        return inventory.m_36056_();
    }

    // displayClientMessage: only a client player shows it.
    public void m_5661_(Component message, boolean actionBar) {
    }

    // isCreative
    public boolean m_7500_() {
        return false;
    }

    // isSpectator
    public boolean m_5833_() {
        return false;
    }

    // Speed the held item digs this block at.
    public float getDestroySpeed(BlockState state) {
        return m_21205_().m_41691_(state);
    }

    // Whether the block drops anything with the held item (blocks that need no tool always do).
    public boolean hasCorrectToolForDrops(BlockState state) {
        return !state.m_60834_() || m_21205_().m_41735_(state);
    }
}
