// Stand-in for Forge's IModFile: a mod file on disk.
package net.minecraftforge.forgespi.locating;

import java.nio.file.Path;

public interface IModFile {
    Path getFilePath();
}
