// Stand-in for the Paper API (not served here): the enchantments the plug-in uses. Not part of the
// plug-in.
package org.bukkit.enchantments;

public enum Enchantment { UNBREAKING }
