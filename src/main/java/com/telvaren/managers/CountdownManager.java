/*
 * Drives one countdown run as a two-state machine. start() fixes the center and plays the opening
 * title, weather and sound, then launches a one-second countdown task and a faster particle task
 * that share secondsLeft, particleTick and center. The countdown task passes the current value to
 * handleSecond before decrementing it; handleSecond shortens the particle interval, and the
 * particle task reads secondsLeft to pick its effect tier. At zero, triggerZero runs the finale
 * and hands off to the border, launch and grace-period managers, while stop() ends a run early;
 * both paths set IDLE and cancel both tasks.
 */
package com.telvaren.managers;

import com.telvaren.TelvaRen;
import com.telvaren.config.ConfigManager;
import com.telvaren.effects.LaunchSystem;
import com.telvaren.effects.WorldBorderEffect;
import com.telvaren.particles.ParticleEngine;
import com.telvaren.themes.Theme;

import java.time.Duration;
import java.util.Random;

import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.kyori.adventure.title.Title;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * Runs the SMP start countdown.
 *
 * The SMP center is stored as a fixed Location at start(); every
 * particle effect spawns relative to that location, not to players.
 *
 * The particle loop speeds up at 5 and 2 seconds left and adds more
 * effects as the countdown nears zero. At zero the explosion, titles,
 * world border, player launch and grace period are triggered.
 *
 * Titles use the Adventure API with legacy color codes parsed via
 * LegacyComponentSerializer.
 */
public class CountdownManager {

    /**
     * RUNNING covers the whole count; the finale itself runs after the state is already back to
     * IDLE.
     */
    public enum State { IDLE, RUNNING }

    private final TelvaRen plugin;
    private final ParticleEngine engine;
    private final LaunchSystem launch;
    private final WorldBorderEffect border;

    /**
     * Only used to place the lightning strikes in the last five seconds.
     */
    private final Random rng = new Random();
    /**
     * Checked by start() to refuse a second run, and polled by both tasks so they cancel
     * themselves once a run ends.
     */
    private State state = State.IDLE;
    /**
     * Written by the countdown task and read by the particle task; both are scheduled with
     * runTaskTimer, so they run on the server thread without overlapping.
     */
    private int secondsLeft = 0;
    /**
     * Reset to 0 on each start and incremented once per particle run; the modulo tests and
     * animation phases in ParticleEngine depend on it.
     */
    private int particleTick = 0;     // global ticker for sync animations
    /**
     * Handles kept so cancelAll and cancelParticleTaskOnly can stop the tasks and clear them to
     * null.
     */
    private BukkitTask countdownTask;
    private BukkitTask particleTask;
    /**
     * Fixed at start() and reused by every sound, strike and particle effect until the next start.
     */
    private Location center;

    /**
     * The effect helpers are built once and reused across runs.
     */
    public CountdownManager(TelvaRen plugin) {
        this.plugin   = plugin;
        this.engine   = new ParticleEngine(plugin);
        this.launch   = new LaunchSystem(plugin);
        this.border   = new WorldBorderEffect(plugin);
    }

    /**
     * The panel checks this before START, so a click during a run only gets an error message.
     */
    public boolean isRunning()           { return state == State.RUNNING; }
    public ParticleEngine getParticleEngine() { return engine; }

    // ══════════════════════════════════════════════════════════
    // START
    // ══════════════════════════════════════════════════════════

    public void start() {
        // A repeated call during a run returns before any state is touched.
        if (state == State.RUNNING) return;
        state = State.RUNNING;
        particleTick = 0;

        ConfigManager cfg = plugin.getConfigManager();
        Theme theme = plugin.getThemeManager().getTheme();
        // The first world in the server's list receives the weather changes, sounds, strikes and
        // explosion.
        World world = Bukkit.getWorlds().get(0);

        // Anchor center — ALL particle effects use this absolute location
        center = cfg.getSMPCenter();
        // Falls back to the world spawn raised by half a block when the configured center is
        // missing or has no world.
        if (center == null || center.getWorld() == null) {
            center = world.getSpawnLocation().clone().add(0, 0.5, 0);
        }

        // Begin broadcast
        Bukkit.broadcastMessage(cfg.msg("awakening-begin"));

        // Immediate start visuals
        if (cfg.isTitlesEnabled()) {
            showTitle(cfg.getStartTitle(), cfg.getStartSubtitle(),
                cfg.getStartFadeIn(), cfg.getStartStay(), cfg.getStartFadeOut());
        }

        if (cfg.isWeather()) {
            world.setStorm(true);
            world.setThundering(true);
        }

        if (cfg.isSoundsEnabled()) {
            // Opens with the theme's first ambient sound at 1.5 times the master volume and a low
            // pitch of 0.4.
            world.playSound(center, theme.getAmbientSounds()[0], SoundCategory.MASTER,
                cfg.getMasterVolume() * 1.5f, 0.4f);
        }

        // With 10 configured, the task below handles 10 down to 1 in its first ten runs, and
        // triggerZero fires on the eleventh run, about 11 seconds after start.
        secondsLeft = cfg.getCountdownSeconds();

        // Start the particle loop — runs every 3 ticks initially
        startParticleTask(3L);

        // Main countdown tick
        countdownTask = new BukkitRunnable() {
            @Override
            public void run() {
                // Lets stop() end the run even if this task gets one more run after the state
                // changed.
                if (state != State.RUNNING) { cancel(); return; }
                if (secondsLeft <= 0) {
                    // Cancelled before the finale; triggerZero also calls cancelAll, which clears
                    // the stored handle.
                    cancel();
                    triggerZero(theme, world, cfg);
                    return;
                }
                // handleSecond sees the value before the decrement, so between runs the particle
                // tier uses the lower number: after handling 5, the loop sees 4.
                handleSecond(secondsLeft, theme, world, cfg);
                secondsLeft--;
            }
        }.runTaskTimer(plugin, 20L, 20L);
    }

    // ══════════════════════════════════════════════════════════
    // STOP
    // ══════════════════════════════════════════════════════════

    public void stop() {
        // Set first so any task that still fires afterwards sees IDLE and cancels itself.
        state = State.IDLE;
        cancelAll();
        World world = Bukkit.getWorlds().get(0);
        // Weather is cleared even when the weather option was off, and even when no run was
        // active.
        world.setStorm(false);
        world.setThundering(false);
        Bukkit.broadcastMessage(plugin.getConfigManager().msg("event-stopped"));
    }

    // ══════════════════════════════════════════════════════════
    // PER-SECOND HANDLING
    // ══════════════════════════════════════════════════════════

    private void handleSecond(int sec, Theme theme, World world, ConfigManager cfg) {

        // Speed up particle loop at 5 and 2 seconds left
        if (sec == 5) {
            // At 5 seconds left, the interval drops to 2 ticks (10 runs a second); at 2 seconds
            // left, it drops to every tick.
            cancelParticleTaskOnly();
            startParticleTask(2L);
        }
        if (sec == 2) {
            cancelParticleTaskOnly();
            startParticleTask(1L);
        }

        // Title/subtitle
        if (cfg.isTitlesEnabled()) {
            // %seconds% is replaced by the value being handled, so 10 shows for the first second.
            String t = cfg.getCountdownTitle().replace("%seconds%", String.valueOf(sec));
            String s = cfg.getCountdownSubtitle().replace("%seconds%", String.valueOf(sec));
            showTitle(t, s, cfg.getCountdownFadeIn(), cfg.getCountdownStay(), cfg.getCountdownFadeOut());
        }

        // Sound — escalating drums + ambient
        if (cfg.isSoundsEnabled()) {
            // The pitch rises 0.04 per elapsed second: with 10 configured, sec 10 gives 0.6 and
            // sec 1 gives 0.96.
            float pitch = 0.6f + (cfg.getCountdownSeconds() - sec) * 0.04f;
            float vol   = cfg.getMasterVolume();
            world.playSound(center, Sound.BLOCK_NOTE_BLOCK_BASEDRUM, SoundCategory.MASTER, vol * 1.5f, pitch);

            // In the last five seconds the ambient pitch climbs from 0.65 at sec 5 to 0.93 at sec
            // 1.
            if (sec <= 5) {
                world.playSound(center, theme.getAmbientSounds()[0], SoundCategory.MASTER,
                    vol, 0.65f + (5 - sec) * 0.07f);
            }
        }

        // Lightning around center at last 5 seconds
        if (cfg.isLightning() && sec <= 5) {
            // Three visual-only strikes per second, each at a random angle and 5 to 15 blocks out
            // horizontally, at the center's height.
            for (int i = 0; i < 3; i++) {
                double ang  = rng.nextDouble() * Math.PI * 2;
                double dist = 5 + rng.nextDouble() * 10;
                world.strikeLightningEffect(center.clone().add(
                    dist * Math.cos(ang), 0, dist * Math.sin(ang)));
            }
        }
    }

    // ══════════════════════════════════════════════════════════
    // TRIGGER ZERO
    // ══════════════════════════════════════════════════════════

    private void triggerZero(Theme theme, World world, ConfigManager cfg) {
        // The state goes to IDLE and both tasks are cancelled before the finale, so the particle
        // loop ends before the burst effects start.
        state = State.IDLE;
        cancelAll();

        // Storm off after 10 seconds
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            world.setStorm(false);
            world.setThundering(false);
        }, 200L);

        // Visual explosion at center
        world.spawnParticle(Particle.EXPLOSION_EMITTER, center, 8, 4, 2, 4, 0.1);

        // Expanding sphere burst from center
        engine.spawnExpandingSphereBurst(center, theme);

        // Expanding shockwave
        engine.spawnExpandingShockwave(center, theme, 50);

        // Sound burst
        if (cfg.isSoundsEnabled()) {
            float vol = cfg.getMasterVolume();
            // Every ambient sound of the theme plays at double volume, not just the first one.
            for (Sound s : theme.getAmbientSounds()) {
                world.playSound(center, s, SoundCategory.MASTER, vol * 2, 0.5f);
            }
            world.playSound(center, Sound.ENTITY_WITHER_SPAWN, SoundCategory.MASTER, vol * 2, 0.7f);
            world.playSound(center, Sound.ENTITY_LIGHTNING_BOLT_THUNDER, SoundCategory.MASTER, vol * 2, 0.8f);
        }

        // Big title
        if (cfg.isTitlesEnabled()) {
            // Both %smp% and <smp> become the SMP name, and %online% becomes the online count at
            // zero.
            String t = cfg.getFinalTitle()
                .replace("%smp%", cfg.getSmpName())
                .replace("<smp>", cfg.getSmpName())
                .replace("%online%", String.valueOf(Bukkit.getOnlinePlayers().size()));
            showTitle(t, cfg.getFinalSubtitle(),
                cfg.getFinalFadeIn(), cfg.getFinalStay(), cfg.getFinalFadeOut());
        }

        // After this message the border opens and players are launched in the same tick; the grace
        // period starts 60 ticks later.
        Bukkit.broadcastMessage(cfg.msg("smp-started"));

        // Open world border
        border.openBorder(theme);

        // Launch players
        launch.launchAll(theme);

        // Start grace period after 3 seconds
        Bukkit.getScheduler().runTaskLater(plugin, () -> plugin.getGracePeriodManager().start(), 60L);
    }

    // ══════════════════════════════════════════════════════════
    // PARTICLE LOOP — intensity scales with seconds remaining
    // ══════════════════════════════════════════════════════════

    private void startParticleTask(long intervalTicks) {
        // Any running particle task is cancelled first, so only one loop exists at a time.
        cancelParticleTaskOnly();

        particleTask = new BukkitRunnable() {
            @Override
            public void run() {
                // A loop that outlives its run, or whose center has lost its world, cancels itself
                // here.
                if (state != State.RUNNING || center == null || center.getWorld() == null) {
                    cancel(); return;
                }
                particleTick++;
                // The theme is fetched on every run, unlike the countdown task and the finale,
                // which keep the theme captured at start().
                Theme theme = plugin.getThemeManager().getTheme();

                // ── Scale intensity by seconds remaining ──
                if (secondsLeft > 5) {
                    // Normal time: gentle, informative
                    engine.spawnTripleSpiralVortex(center, theme, particleTick, 1.0);
                    // Normal tier while more than 5 seconds remain: the vortex at scale 1.0 and
                    // two orbit rings.
                    engine.spawnOrbitRings(center, theme, 2, particleTick);

                } else if (secondsLeft > 2) {
                    // Panic time: add helix + cylinder
                    engine.spawnTripleSpiralVortex(center, theme, particleTick, 1.5);
                    engine.spawnOrbitRings(center, theme, 4, particleTick);
                    // In the middle tier the helix is drawn on every second run and the cylinder
                    // on every third.
                    if (particleTick % 2 == 0) {
                        engine.spawnDNAHelix(center, theme, particleTick);
                    }
                    if (particleTick % 3 == 0) {
                        engine.spawnVortexCylinder(center, theme, particleTick);
                    }

                } else {
                    // Final seconds: maximum chaos
                    engine.spawnTripleSpiralVortex(center, theme, particleTick, 2.0);
                    engine.spawnOrbitRings(center, theme, 5, particleTick);
                    engine.spawnDNAHelix(center, theme, particleTick);
                    engine.spawnVortexCylinder(center, theme, particleTick);
                    // The sphere radius grows as the count ends: 3.0 at 2 seconds left, 4.0 at 1,
                    // 5.0 at 0.
                    engine.spawnHollowSphere(center, theme, 3.0 + (2 - Math.max(0, secondsLeft)));
                }
            }
        }.runTaskTimer(plugin, 0L, intervalTicks);
    }

    /**
     * Used when only the interval changes, so the countdown task keeps running.
     */
    private void cancelParticleTaskOnly() {
        if (particleTask != null) { particleTask.cancel(); particleTask = null; }
    }

    /**
     * Used by stop and the finale to end both tasks.
     */
    private void cancelAll() {
        if (particleTask   != null) { particleTask.cancel();   particleTask = null; }
        if (countdownTask  != null) { countdownTask.cancel();  countdownTask = null; }
    }

    // ══════════════════════════════════════════════════════════
    // TITLE DISPLAY — Adventure API, legacy color codes
    // ══════════════════════════════════════════════════════════

    private void showTitle(String titleStr, String subStr, int fi, int stay, int fo) {
        // Parses legacy section-sign color codes into components.
        TextComponent t = LegacyComponentSerializer.legacySection().deserialize(titleStr);
        TextComponent s = LegacyComponentSerializer.legacySection().deserialize(subStr);
        // Config times are in ticks, converted at 50 ms each: 20 ticks become 1000 ms.
        Title title = Title.title(t, s,
            Title.Times.times(Duration.ofMillis(fi * 50L), Duration.ofMillis(stay * 50L), Duration.ofMillis(fo * 50L)));
        for (Player p : Bukkit.getOnlinePlayers()) p.showTitle(title);
    }
}
