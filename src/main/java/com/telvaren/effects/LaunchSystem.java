/*
 * Launches every online player skyward when launching is enabled in config. Each player gets slow
 * falling and resistance, a mostly vertical velocity, optional theme sounds and a steak reward,
 * then a per-tick task that spins them and trails themed dust. launchAll reads the power and
 * immunity seconds once and hands them to launch for each player, which passes the flight length
 * in ticks on to startFlightTask. All jitter, for velocity and particles alike, comes from the one
 * shared Random field.
 */
package com.telvaren.effects;

import com.telvaren.TelvaRen;
import com.telvaren.themes.Theme;

import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/**
 * Cinematic launch:
 *  • Strong upward velocity on all online players
 *  • Slow-falling + resistance applied
 *  • Y-axis spin applied to player rotation during the first ticks
 *  • Particle trail for the full flight duration
 *  • Ambient sound from theme
 */
public class LaunchSystem {

    private final TelvaRen plugin;
    private final Random rng = new Random();

    public LaunchSystem(TelvaRen plugin) {
        this.plugin = plugin;
    }

    /**
     * Does nothing when launching is disabled; power and immunity seconds are read once for all
     * players rather than per player.
     */
    public void launchAll(Theme theme) {
        if (!plugin.getConfigManager().isLaunchEnabled()) return;

        double power        = plugin.getConfigManager().getLaunchPower();
        int    immuneSec    = plugin.getConfigManager().getFallImmunitySeconds();

        for (Player player : plugin.getServer().getOnlinePlayers()) {
            launch(player, theme, power, immuneSec);
        }
    }

    private void launch(Player player, Theme theme, double power, int immuneSeconds) {
        // ── Apply immunity effects ───────────────────────────────────
        player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_FALLING,
                immuneSeconds * 20, 5, false, false));
        // Durations are in ticks: slow falling lasts immuneSeconds × 20, resistance only × 10, so
        // 10 seconds gives 5 s of resistance. Amplifiers are zero-based, so 5 means level VI.
        player.addPotionEffect(new PotionEffect(PotionEffectType.RESISTANCE,
                immuneSeconds * 10, 4, false, false));

        // ── Upward velocity burst ────────────────────────────────────
        Vector vel = new Vector(
                (rng.nextDouble() - 0.5) * 0.4,
                power,
                (rng.nextDouble() - 0.5) * 0.4
        );
        // X and Z jitter each lie in [-0.2, 0.2), spreading players slightly apart; Y is the
        // configured power.
        player.setVelocity(vel);

        // ── Ambient sound ────────────────────────────────────────────
        if (plugin.getConfigManager().isSoundsEnabled()) {
            float vol = plugin.getConfigManager().getMasterVolume();
            // Index 0 is read unguarded, so a theme needs at least one ambient sound; a second one
            // plays only if present.
            player.playSound(player.getLocation(),
                    theme.getAmbientSounds()[0], vol * 2f, 0.5f);
            if (theme.getAmbientSounds().length > 1)
                player.playSound(player.getLocation(),
                        theme.getAmbientSounds()[1], vol, 0.8f);
        }

        // ── Steak reward ─────────────────────────────────────────────
        if (plugin.getConfigManager().isRewardsEnabled()) {
            int steak = plugin.getConfigManager().getSteakAmount();
            // Zero or negative amounts give no item.
            if (steak > 0) {
                player.getInventory().addItem(
                        new ItemStack(
                                Material.COOKED_BEEF, steak));
            }
        }

        // ── Spin + particle trail (per-tick task) ────────────────────
        int spinSpeed = plugin.getConfigManager().getLaunchSpinSpeed();
        startFlightTask(player, theme, spinSpeed, immuneSeconds * 20);
    }

    private void startFlightTask(Player player, Theme theme,
                                  int spinSpeed, int totalTicks) {
        new BukkitRunnable() {
            int ticks    = 0;
            float yaw    = player.getLocation().getYaw();

            @Override
            public void run() {
                // Ends on logout or after totalTicks, which is the slow-falling length; zero
                // immunity seconds makes the task cancel on its first run.
                if (!player.isOnline() || ticks >= totalTicks) {
                    cancel();
                    return;
                }
                ticks++;

                // ── Spin ───────────────────────────────────────────
                // Y-axis rotation only during the first 60 ticks, with an oscillating pitch
                if (ticks <= 60) {
                    // For 60 ticks the yaw grows by spinSpeed degrees per tick, e.g. 12 gives
                    // 720°, two full turns; pitch swings between -25° and 25° with a period near
                    // 42 ticks (2π / 0.15).
                    yaw += spinSpeed;
                    float pitch = (float)(Math.sin(ticks * 0.15) * 25.0);
                    player.setRotation(yaw, pitch);
                }

                // ── Particle trail ─────────────────────────────────
                Location loc = player.getLocation();
                World w = loc.getWorld();
                // Skips only this tick's particles; the task keeps running.
                if (w == null) return;

                // Trail around the player
                for (int i = 0; i < 4; i++) {
                    double ox = (rng.nextDouble() - 0.5) * 0.7;
                    double oy = rng.nextDouble() * 1.8;
                    double oz = (rng.nextDouble() - 0.5) * 0.7;

                    // Four passes give eight particles per tick; count 0 with zero offsets places
                    // each one exactly at its jittered point.
                    w.spawnParticle(Particle.DUST,
                            loc.getX() + ox, loc.getY() + oy, loc.getZ() + oz,
                            0, 0, 0, 0, 0,
                            theme.primaryDust(1.1f));

                    w.spawnParticle(Particle.DUST_COLOR_TRANSITION,
                            loc.getX() + (rng.nextDouble() - 0.5) * 0.4,
                            loc.getY() + rng.nextDouble(),
                            loc.getZ() + (rng.nextDouble() - 0.5) * 0.4,
                            0, 0, 0, 0, 0,
                            theme.primaryToSecondaryTransition(1.0f));
                }
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }
}
