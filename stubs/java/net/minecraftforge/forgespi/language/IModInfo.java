// Stand-in for Forge's IModInfo: one loaded mod's id and name.
package net.minecraftforge.forgespi.language;

public interface IModInfo {
    String getModId();

    String getDisplayName();

    IModFileInfo getOwningFile();
}
