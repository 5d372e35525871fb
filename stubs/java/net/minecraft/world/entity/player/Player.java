// Stand-in for Minecraft's Player: a game profile, an inventory with its menu and an ender chest.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory(this);
    private final PlayerEnderChestContainer enderChest = new PlayerEnderChestContainer();
    public final InventoryMenu f_36095_ = new InventoryMenu(inventory, this);
    public AbstractContainerMenu f_36096_ = f_36095_;

    protected Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.profile = profile;
        this.eyeHeight = 1.62f;
        this.uuid = profile.getId();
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

    // isCreative
    public abstract boolean m_7500_();

    // An attack posts AttackEntityEvent first; it lands (true) unless canceled.
    public boolean attack(Entity target) {
        return !MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target));
    }

    // getMainHandItem
    public ItemStack m_21205_() {
        return inventory.m_36056_();
    }
}
