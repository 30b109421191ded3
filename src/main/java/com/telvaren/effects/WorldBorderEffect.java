package com.telvaren.effects;

import com.telvaren.TelvaRen;
import com.telvaren.themes.Theme;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.SoundCategory;
import org.bukkit.World;
import org.bukkit.WorldBorder;

/**
 * Handles the cinematic world-border opening.
 *
 * Centres the border on the SMP centre (if set) and sets it to the configured
 * size, either animated over the configured seconds or instantly.
 */
public class WorldBorderEffect {

    private final TelvaRen plugin;

    public WorldBorderEffect(TelvaRen plugin) {
        this.plugin = plugin;
    }

    // ── OPEN SEQUENCE ────────────────────────────────────────────────

    public void openBorder(Theme theme) {
        if (!plugin.getConfigManager().isBorderEnabled()) return;

        // Only the first loaded world, the server's main world, gets its border changed.
        World world = Bukkit.getWorlds().get(0);
        WorldBorder border = world.getWorldBorder();
        double openSize = plugin.getConfigManager().getBorderOpenSize();

        // Centre first
        Location center = plugin.getConfigManager().getSMPCenter();
        // Centred before resizing, so an animated expansion grows around the SMP centre rather
        // than the old one.
        if (center != null) border.setCenter(center.getX(), center.getZ());

        if (plugin.getConfigManager().isBorderAnimated()) {
            int animSec = plugin.getConfigManager().getBorderAnimSeconds();
            // The duration is in seconds; the border keeps growing on its own after this method
            // returns.
            border.setSize(openSize, animSec);  // smooth expand over N seconds
        } else {
            border.setSize(openSize);
        }

        // Shockwave at centre using the CountdownManager particle engine
        if (plugin.getConfigManager().isShockwaves() && center != null) {
            // The shockwave is skipped without a centre because it needs a location; the sound
            // falls back to spawn instead.
            plugin.getCountdownManager()
                    .getParticleEngine()
                    .spawnExpandingShockwave(center, theme, 40);
        }

        // Impact sound
        if (plugin.getConfigManager().isSoundsEnabled()) {
            Location soundLoc = center != null ? center : world.getSpawnLocation();
            // world.playSound reaches every nearby player in the world, unlike the per-player
            // sounds used at launch. It uses index 0, so the theme needs at least one ambient
            // sound.
            world.playSound(soundLoc,
                    theme.getAmbientSounds()[0],
                    SoundCategory.MASTER,
                    plugin.getConfigManager().getMasterVolume() * 2f,
                    0.5f
            );
        }
    }
}
