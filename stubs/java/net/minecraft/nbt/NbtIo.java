// Stand-in for Minecraft's NbtIo: stores a CompoundTag in a file, in a simple binary layout of its own (type id, then payload).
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
import java.util.Map;
import java.util.UUID;

public class NbtIo {
    /** readCompressed(File) */
    public static CompoundTag m_128937_(File file) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            if (read(in) instanceof CompoundTag tag) {
                return tag;
            }
            throw new IOException("Root tag must be a compound: " + file);
        }
    }

    /** writeCompressed(CompoundTag, File) */
    public static void m_128944_(CompoundTag tag, File file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            write(tag, out);
        }
    }

    // Also the tag layout on the network (FriendlyByteBuf).
    public static void write(Tag tag, DataOutput out) throws IOException {
        out.writeByte(tag.m_7060_());
        if (tag instanceof CompoundTag compound) {
            out.writeInt(compound.tags.size());
            for (Map.Entry<String, Tag> entry : compound.tags.entrySet()) {
                out.writeUTF(entry.getKey());
                write(entry.getValue(), out);
            }
        } else if (tag instanceof ListTag list) {
            out.writeInt(list.size());
            for (Tag element : list) {
                write(element, out);
            }
        } else if (((Tag.Value) tag).value() instanceof String text) {
            out.writeUTF(text);
        } else if (((Tag.Value) tag).value() instanceof UUID id) {
            out.writeLong(id.getMostSignificantBits());
            out.writeLong(id.getLeastSignificantBits());
        } else {
            out.writeInt((Integer) ((Tag.Value) tag).value());
        }
    }

    public static Tag read(DataInput in) throws IOException {
        byte type = in.readByte();
        switch (type) {
            case 10: {
                CompoundTag compound = new CompoundTag();
                for (int n = in.readInt(); n > 0; n--) {
                    compound.tags.put(in.readUTF(), read(in));
                }
                return compound;
            }
            case 9: {
                ListTag list = new ListTag();
                for (int n = in.readInt(); n > 0; n--) {
                    list.add(read(in));
                }
                return list;
            }
            case 8: return new Tag.Value(in.readUTF());
            case 11: return new Tag.Value(new UUID(in.readLong(), in.readLong()));
            case 3: return new Tag.Value(in.readInt());
            default: throw new IOException("Unknown tag type " + type);
        }
    }
}
