// Stand-in for Minecraft's ChunkAccess: a chunk of any status, here only its unsaved flag.
package net.minecraft.world.level.chunk;

public abstract class ChunkAccess {
    public boolean unsaved;

    // setUnsaved
    public void m_8092_(boolean unsaved) {
        this.unsaved = unsaved;
    }
}
