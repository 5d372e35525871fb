// Stand-in for Forge's ChunkEvent: a chunk loaded or unloaded.
package net.minecraftforge.event.world;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.*;
import net.minecraftforge.eventbus.api.Event;

public class ChunkEvent extends Event {
    private final LevelChunk chunk;

    public ChunkEvent(LevelChunk chunk) {
        this.chunk = chunk;
    }

    public Level getWorld() {
        return chunk.m_62953_();
    }

    public ChunkAccess getChunk() {
        return chunk;
    }

    public static class Load extends ChunkEvent {
        public Load(LevelChunk chunk) {
            super(chunk);
        }
    }

    public static class Unload extends ChunkEvent {
        public Unload(LevelChunk chunk) {
            super(chunk);
        }
    }
}
