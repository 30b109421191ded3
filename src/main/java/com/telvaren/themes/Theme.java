/*
 * Fixed set of six colour themes, each bundling primary, secondary and accent colours with an
 * array of ambient sounds. The dust methods wrap those colours into new Bukkit particle data at
 * the caller's size, and fromString turns a configured name into a constant.
 */
package com.telvaren.themes;

import org.bukkit.Color;
import org.bukkit.Particle;
import org.bukkit.Sound;

/**
 * Theme definition – holds primary, secondary, and accent colours plus ambient sounds.
 * Uses DustOptions / DustTransition for coloured particles.
 */
public enum Theme {

    /**
     * Each constant takes its colours in primary, secondary, accent order, then its ambient
     * sounds.
     */
    COSMIC(
        Color.fromRGB(0, 100, 255),    // blue
        Color.fromRGB(150, 0, 255),    // purple
        Color.fromRGB(0, 200, 255),    // cyan accent
        new Sound[]{Sound.ENTITY_ELDER_GUARDIAN_AMBIENT, Sound.BLOCK_BEACON_ACTIVATE, Sound.ENTITY_PLAYER_LEVELUP}
    ),
    STORM(
        Color.fromRGB(50, 100, 200),
        Color.fromRGB(255, 255, 255),
        Color.fromRGB(255, 200, 0),
        new Sound[]{Sound.ENTITY_LIGHTNING_BOLT_THUNDER, Sound.ENTITY_LIGHTNING_BOLT_IMPACT, Sound.WEATHER_RAIN}
    ),
    INFERNO(
        Color.fromRGB(255, 106, 0),
        Color.fromRGB(170, 0, 0),
        Color.fromRGB(255, 214, 92),
        new Sound[]{Sound.ENTITY_WITHER_SPAWN, Sound.BLOCK_FIRE_AMBIENT, Sound.ITEM_FIRECHARGE_USE}
    ),
    NATURE(
        Color.fromRGB(0, 200, 50),
        Color.fromRGB(100, 60, 20),
        Color.fromRGB(150, 255, 50),
        new Sound[]{Sound.ENTITY_ELDER_GUARDIAN_AMBIENT, Sound.ENTITY_PLAYER_LEVELUP, Sound.BLOCK_NOTE_BLOCK_FLUTE}
    ),
    VOID(
        Color.fromRGB(80, 0, 120),
        Color.fromRGB(20, 0, 35),
        Color.fromRGB(200, 0, 0),
        new Sound[]{Sound.ENTITY_ENDERMAN_STARE, Sound.ENTITY_ENDERMAN_TELEPORT, Sound.ENTITY_WITHER_AMBIENT}
    ),
    FROST(
        Color.fromRGB(0, 200, 220),
        Color.fromRGB(220, 240, 255),
        Color.fromRGB(100, 180, 255),
        new Sound[]{Sound.ENTITY_ELDER_GUARDIAN_CURSE, Sound.BLOCK_GLASS_BREAK, Sound.ENTITY_PLAYER_LEVELUP}
    );

    private final Color primary;
    private final Color secondary;
    private final Color accent;
    private final Sound[] ambientSounds;

    Theme(Color primary, Color secondary, Color accent, Sound[] ambientSounds) {
        this.primary = primary;
        this.secondary = secondary;
        this.accent = accent;
        this.ambientSounds = ambientSounds;
    }

    public Color getPrimary()        { return primary; }
    public Color getSecondary()      { return secondary; }
    public Color getAccent()         { return accent; }
    public Sound[] getAmbientSounds(){ return ambientSounds; }

    /**
     * Builds a new DustOptions on each call; ParticleEngine calls some of these once per point
     * inside its loops.
     */
    public Particle.DustOptions primaryDust(float size) {
        return new Particle.DustOptions(primary, size);
    }

    public Particle.DustOptions secondaryDust(float size) {
        return new Particle.DustOptions(secondary, size);
    }

    public Particle.DustOptions accentDust(float size) {
        return new Particle.DustOptions(accent, size);
    }

    /**
     * The particle starts as primary and fades to secondary, with one size for both ends.
     */
    public Particle.DustTransition primaryToSecondaryTransition(float size) {
        return new Particle.DustTransition(primary, secondary, size);
    }

    public Particle.DustTransition secondaryToAccentTransition(float size) {
        return new Particle.DustTransition(secondary, accent, size);
    }

    /** Resolve theme from string name, defaults to COSMIC. */
    public static Theme fromString(String name) {
        // The name is upper-cased before matching, so "frost" resolves to FROST, while an unknown
        // name such as "lava" falls back to COSMIC instead of throwing.
        try {
            return Theme.valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            return COSMIC;
        }
    }
}
