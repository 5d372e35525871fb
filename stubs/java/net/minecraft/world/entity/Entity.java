// Stand-in for Minecraft's Entity (a Forge capability provider): identity, level, position, bounding box and riding of anything in a world.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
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
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    protected float eyeHeight;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.f_19853_ = level;
        this.eyeHeight = type.height * 0.85f;
    }

    public UUID m_142081_() {
        return uuid;
    }

    public int m_142049_() {
        return id;
    }

    public EntityType<?> m_6095_() {
        return type;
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

    // setPos
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos m_142538_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public Vec3 m_146892_() {
        return new Vec3(x, y + eyeHeight, z);
    }

    public AABB m_142469_() {
        double half = type.width / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + type.height, z + half);
    }

    // startRiding
    public boolean m_20329_(Entity vehicle) {
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    // getPassengers
    public List<Entity> m_20197_() {
        return passengers;
    }

    // getRootVehicle
    public Entity m_20201_() {
        return vehicle == null ? this : vehicle.m_20201_();
    }

    // discard: leaves its level.
    public void m_146870_() {
        if (f_19853_ != null) f_19853_.removeEntity(this);
    }
}
