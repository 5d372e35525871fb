// Stand-in for Minecraft's FriendlyByteBuf: a Netty buffer with Minecraft's wire formats (VarInt, UTF, UUID...).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public int readableBytes() {
        return source.readableBytes();
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        source.writeBoolean(value);
        return this;
    }

    public boolean readBoolean() {
        return source.readBoolean();
    }

    public FriendlyByteBuf writeByte(int value) {
        source.writeByte(value);
        return this;
    }

    public byte readByte() {
        return source.readByte();
    }

    public FriendlyByteBuf writeShort(int value) {
        source.writeShort(value);
        return this;
    }

    public short readShort() {
        return source.readShort();
    }

    public FriendlyByteBuf writeInt(int value) {
        source.writeInt(value);
        return this;
    }

    public int readInt() {
        return source.readInt();
    }

    public FriendlyByteBuf writeLong(long value) {
        source.writeLong(value);
        return this;
    }

    public long readLong() {
        return source.readLong();
    }

    public FriendlyByteBuf writeFloat(float value) {
        source.writeFloat(value);
        return this;
    }

    public float readFloat() {
        return source.readFloat();
    }

    public FriendlyByteBuf writeDouble(double value) {
        source.writeDouble(value);
        return this;
    }

    public double readDouble() {
        return source.readDouble();
    }

    public FriendlyByteBuf writeBytes(byte[] bytes) {
        source.writeBytes(bytes);
        return this;
    }

    public FriendlyByteBuf readBytes(byte[] into) {
        source.readBytes(into);
        return this;
    }

    /** writeVarInt: 7 bits a byte, high bit set while more follow. */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    /** readVarInt */
    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalArgumentException("VarInt too big");
            byte b = source.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    /** writeByteArray */
    public FriendlyByteBuf m_130087_(byte[] bytes) {
        m_130130_(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    /** readByteArray with the readable bytes as bound */
    public byte[] m_130052_() {
        return m_130101_(source.readableBytes());
    }

    /** readByteArray(maxLength) */
    public byte[] m_130101_(int maxLength) {
        int length = m_130242_();
        if (length < 0 || length > maxLength) throw new IllegalArgumentException("ByteArray with size " + length + " is bigger than allowed " + maxLength);
        byte[] bytes = new byte[length];
        source.readBytes(bytes);
        return bytes;
    }

    /** writeUUID */
    public FriendlyByteBuf m_130077_(UUID uuid) {
        source.writeLong(uuid.getMostSignificantBits());
        source.writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    /** readUUID */
    public UUID m_130259_() {
        return new UUID(source.readLong(), source.readLong());
    }

    /** writeEnum (by ordinal) */
    public FriendlyByteBuf m_130068_(Enum<?> value) {
        return m_130130_(value.ordinal());
    }

    /** readEnum */
    public <T extends Enum<T>> T m_130066_(Class<T> type) {
        int ordinal = m_130242_();
        T[] constants = type.getEnumConstants();
        if (ordinal < 0 || ordinal >= constants.length) throw new IllegalArgumentException("Bad " + type.getSimpleName() + " ordinal " + ordinal);
        return constants[ordinal];
    }

    /** writeUtf with the 32767-character bound */
    public FriendlyByteBuf m_130070_(String value) {
        return m_130072_(value, 32767);
    }

    /** writeUtf(value, maxLength): VarInt byte length, then UTF-8 */
    public FriendlyByteBuf m_130072_(String value, int maxLength) {
        if (value.length() > maxLength) throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > maxLength * 3) throw new IllegalArgumentException("String too big (was " + bytes.length + " bytes encoded, max " + maxLength * 3 + ")");
        return m_130087_(bytes);
    }

    /** readUtf with the 32767-character bound */
    public String m_130277_() {
        return m_130136_(32767);
    }

    /** readUtf(maxLength): rejects strings longer than maxLength characters */
    public String m_130136_(int maxLength) {
        int length = m_130242_();
        if (length > maxLength * 3) throw new IllegalArgumentException("The received encoded string buffer length is longer than maximum allowed (" + length + " > " + maxLength * 3 + ")");
        if (length < 0) throw new IllegalArgumentException("The received encoded string buffer length is less than zero! Weird string!");
        if (length > source.readableBytes()) throw new IllegalArgumentException("Not enough bytes for a string of " + length);
        String value = source.toString(source.readerIndex(), length, StandardCharsets.UTF_8);
        source.skipBytes(length);
        if (value.length() > maxLength) throw new IllegalArgumentException("The received string length is longer than maximum allowed (" + value.length() + " > " + maxLength + ")");
        return value;
    }
}
