// Stand-in for Forge's IModInfo: a loaded mod.
package net.minecraftforge.forgespi.language;

public interface IModInfo {
    String getModId();

    String getDisplayName();

    IModFileInfo getOwningFile();
}
