// Stand-in for Forge's @Mod: the mod's entry class.
package net.minecraftforge.fml.common;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface Mod {
    String value();
}
