// Stand-in for Bukkit's SimpleCommandMap: commands by label ("label" and "prefix:label").
package org.bukkit.command;

import java.util.HashMap;
import java.util.Map;

public class SimpleCommandMap {
    public final Map<String, Object> knownCommands = new HashMap<>();
}
