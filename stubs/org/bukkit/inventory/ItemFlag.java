// Stand-in for the Paper API (not served here): tooltip parts an item can hide. Not part of the
// plug-in.
package org.bukkit.inventory;

public enum ItemFlag { HIDE_ADDITIONAL_TOOLTIP, HIDE_ATTRIBUTES, HIDE_ENCHANTS }
