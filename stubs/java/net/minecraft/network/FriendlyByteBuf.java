// Stand-in for Minecraft's FriendlyByteBuf: wire formats (VarInt, byte array, UUID, enum, UTF) on a Netty buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public void writeBoolean(boolean value) {
        source.writeBoolean(value);
    }

    public boolean readBoolean() {
        return source.readBoolean();
    }

    public void writeInt(int value) {
        source.writeInt(value);
    }

    public int readInt() {
        return source.readInt();
    }

    public void writeDouble(double value) {
        source.writeDouble(value);
    }

    public double readDouble() {
        return source.readDouble();
    }

    public void m_130130_(int value) {
        for (; (value & ~0x7F) != 0; value >>>= 7) source.writeByte(value & 0x7F | 0x80);
        source.writeByte(value);
    }

    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = source.readByte();
            value |= (b & 0x7F) << shift;
            if (b >= 0) return value;
        }
    }

    public void m_130087_(byte[] bytes) {
        m_130130_(bytes.length);
        source.writeBytes(bytes);
    }

    public byte[] m_130101_(int maxLength) {
        int length = m_130242_();
        if (length > maxLength) throw new IllegalArgumentException("Too long: " + length);
        byte[] bytes = new byte[length];
        source.readBytes(bytes);
        return bytes;
    }

    public void m_130077_(UUID uuid) {
        source.writeLong(uuid.getMostSignificantBits());
        source.writeLong(uuid.getLeastSignificantBits());
    }

    public UUID m_130259_() {
        return new UUID(source.readLong(), source.readLong());
    }

    public void m_130068_(Enum<?> value) {
        m_130130_(value.ordinal());
    }

    public <T extends Enum<T>> T m_130066_(Class<T> type) {
        return type.getEnumConstants()[m_130242_()];
    }

    public void m_130070_(String value) {
        m_130072_(value, 32767);
    }

    public void m_130072_(String value, int maxLength) {
        if (value.length() > maxLength) throw new IllegalArgumentException("String too big");
        m_130087_(value.getBytes(StandardCharsets.UTF_8));
    }

    public String m_130277_() {
        return m_130136_(32767);
    }

    public String m_130136_(int maxLength) {
        String value = new String(m_130101_(maxLength * 3), StandardCharsets.UTF_8);
        if (value.length() > maxLength) throw new IllegalArgumentException("Too long: " + value.length());
        return value;
    }

    // writeItem: present, item id, count, then Forge's share tag (a flag, then the tag) when there is one.
    public FriendlyByteBuf writeItem(ItemStack stack) {
        writeBoolean(!stack.m_41619_());
        if (stack.m_41619_()) return this;
        m_130070_(String.valueOf(stack.m_41720_().getRegistryName()));
        m_130130_(stack.m_41613_());
        CompoundTag tag = stack.getShareTag();
        writeBoolean(tag != null);
        try {
            if (tag != null) NbtIo.write(tag, new ByteBufOutputStream(source));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    public ItemStack readItem() {
        if (!readBoolean()) return ItemStack.f_41583_;
        ItemStack stack = new ItemStack(Item.byId(m_130277_()), m_130242_());
        try {
            stack.readShareTag(readBoolean() ? (CompoundTag) NbtIo.read(new ByteBufInputStream(source)) : null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return stack;
    }
}
