// Stand-in for Minecraft's NbtIo: reads and writes a CompoundTag in the (gzip-compressed) NBT binary layout.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class NbtIo {
    private static final int MAX_DEPTH = 512;

    /** readCompressed(File) */
    public static CompoundTag m_128937_(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return m_128939_(in);
        }
    }

    /** readCompressed(InputStream) */
    public static CompoundTag m_128939_(InputStream in) throws IOException {
        return m_128928_(new DataInputStream(new BufferedInputStream(new GZIPInputStream(in))));
    }

    /** writeCompressed(CompoundTag, File) */
    public static void m_128944_(CompoundTag tag, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            m_128947_(tag, out);
        }
    }

    /** writeCompressed(CompoundTag, OutputStream); closes the stream */
    public static void m_128947_(CompoundTag tag, OutputStream out) throws IOException {
        try (DataOutputStream data = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(out)))) {
            m_128941_(tag, data);
        }
    }

    /** write(CompoundTag, DataOutput): a named root compound with an empty name */
    public static void m_128941_(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(Tag.TAG_COMPOUND);
        out.writeUTF("");
        tag.write(out);
    }

    /** read(DataInput) */
    public static CompoundTag m_128928_(DataInput in) throws IOException {
        byte type = in.readByte();
        if (type != Tag.TAG_COMPOUND) {
            throw new IOException("Root tag must be a named compound tag");
        }
        in.readUTF();
        return (CompoundTag) readPayload(type, in, 0);
    }

    private static Tag readPayload(byte type, DataInput in, int depth) throws IOException {
        if (depth > MAX_DEPTH) {
            throw new IOException("Tried to read NBT tag with too high complexity, depth > " + MAX_DEPTH);
        }
        switch (type) {
            case Tag.TAG_BYTE: return NumericTag.ofByte(in.readByte());
            case Tag.TAG_SHORT: return NumericTag.ofShort(in.readShort());
            case Tag.TAG_INT: return NumericTag.ofInt(in.readInt());
            case Tag.TAG_LONG: return NumericTag.ofLong(in.readLong());
            case Tag.TAG_FLOAT: return NumericTag.ofFloat(in.readFloat());
            case Tag.TAG_DOUBLE: return NumericTag.ofDouble(in.readDouble());
            case Tag.TAG_STRING: return StringTag.m_129297_(in.readUTF());
            case Tag.TAG_BYTE_ARRAY: {
                byte[] data = new byte[length(in)];
                in.readFully(data);
                return new ByteArrayTag(data);
            }
            case Tag.TAG_INT_ARRAY: {
                int[] data = new int[length(in)];
                for (int i = 0; i < data.length; i++) {
                    data[i] = in.readInt();
                }
                return new IntArrayTag(data);
            }
            case Tag.TAG_LONG_ARRAY: {
                long[] data = new long[length(in)];
                for (int i = 0; i < data.length; i++) {
                    data[i] = in.readLong();
                }
                return new LongArrayTag(data);
            }
            case Tag.TAG_LIST: {
                byte elementType = in.readByte();
                int size = length(in);
                if (elementType == Tag.TAG_END && size > 0) {
                    throw new IOException("Missing type on ListTag");
                }
                List<Tag> list = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    list.add(readPayload(elementType, in, depth + 1));
                }
                return new ListTag(list, elementType);
            }
            case Tag.TAG_COMPOUND: {
                Map<String, Tag> tags = new LinkedHashMap<>();
                byte entryType;
                while ((entryType = in.readByte()) != Tag.TAG_END) {
                    String name = in.readUTF();
                    tags.put(name, readPayload(entryType, in, depth + 1));
                }
                return new CompoundTag(tags);
            }
            default:
                throw new IOException("Unknown NBT tag type " + type);
        }
    }

    private static int length(DataInput in) throws IOException {
        int length = in.readInt();
        if (length < 0) {
            throw new IOException("Negative NBT length " + length);
        }
        return length;
    }
}
