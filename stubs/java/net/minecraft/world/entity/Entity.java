// Stand-in for Minecraft's Entity (a Forge capability provider): identity, level, position and bounding box of anything in a world.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public class Entity extends CapabilityProvider<Entity> {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    public Level f_19853_;
    public int f_19797_;
    private final EntityType<?> type;
    private final int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    protected float eyeHeight;
    private boolean removed;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.f_19853_ = level;
        this.eyeHeight = type.m_20679_() * 0.85f;
    }

    public UUID m_142081_() {
        return uuid;
    }

    // setUUID
    public void m_20084_(UUID uuid) {
        this.uuid = uuid;
    }

    public int m_142049_() {
        return id;
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public Level m_183503_() {
        return f_19853_;
    }

    public MinecraftServer m_20194_() {
        return f_19853_ == null ? null : f_19853_.m_142572_();
    }

    public boolean m_6459_(ServerPlayer player) {
        return true;
    }

    public Component m_7755_() {
        return new TranslatableComponent(type.m_20675_());
    }

    // sendMessage: entities other than players ignore messages.
    public void m_6352_(Component message, UUID sender) {
    }

    // setPos
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    // position
    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public BlockPos m_142538_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    // getEyeHeight
    public float m_20192_() {
        return eyeHeight;
    }

    public Vec3 m_146892_() {
        return new Vec3(x, y + eyeHeight, z);
    }

    public AABB m_142469_() {
        double half = type.m_20678_() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + type.m_20679_(), z + half);
    }

    // discard: leaves its level.
    public void m_146870_() {
        removed = true;
        if (f_19853_ != null) f_19853_.removeEntity(this);
    }

    // isRemoved
    public boolean m_146910_() {
        return removed;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + type + " #" + id + " " + uuid + "]";
    }
}
