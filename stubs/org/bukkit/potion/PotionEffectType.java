// Stand-in for the Paper API (not served here): the potion effects the plug-in gives. Not part of
// the plug-in.
package org.bukkit.potion;

public enum PotionEffectType { RESISTANCE, SLOW_FALLING }
