// Stand-in for Minecraft's Util: the nil UUID and the platform that opens links (here printed).
package net.minecraft;

import java.util.Locale;
import java.util.UUID;

public class Util {
    public static final UUID f_137441_ = new UUID(0L, 0L);

    public static OS m_137581_() {
        String name = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        if (name.contains("win")) {
            return OS.WINDOWS;
        }
        if (name.contains("mac")) {
            return OS.OSX;
        }
        return name.contains("linux") || name.contains("unix") ? OS.LINUX : OS.UNKNOWN;
    }

    public static long m_137550_() {
        return System.nanoTime() / 1_000_000L;
    }

    public enum OS {
        LINUX, SOLARIS, WINDOWS, OSX, UNKNOWN;

        /** Opens a link: the stand-in prints it instead of starting a browser. */
        public void m_137646_(String url) {
            System.out.println("[OPEN URL] " + url);
        }
    }
}
