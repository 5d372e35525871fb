// Stand-in for CraftBukkit's VanillaCommandWrapper: a Brigadier root as a Bukkit command.
package org.bukkit.craftbukkit.v1_18_R2.command;

public class VanillaCommandWrapper {
}
