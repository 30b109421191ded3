// Stand-in for the Paper API (not served here): the item types the plug-in uses. Not part of the plug-in.
package org.bukkit;

public enum Material {
    AMETHYST_SHARD, BARRIER, BLACK_STAINED_GLASS_PANE, BLAZE_POWDER, CLOCK, COOKED_BEEF, EMERALD,
    ENDER_EYE, GLOWSTONE, GREEN_WOOL, LIGHTNING_ROD, LIME_DYE, NETHER_STAR, OAK_SAPLING, PACKED_ICE,
    PAPER, RED_WOOL
}
