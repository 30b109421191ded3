/*
 * Wraps the plugin's Bukkit configuration in typed getters, each with its own default for a
 * missing key, covering the countdown, titles, launch, world border, grace period, PvP, effects,
 * rewards and sound settings. The constructor runs reload, which re-reads the file and caches the
 * resulting FileConfiguration in cfg, so every getter reads the most recently loaded copy. Text
 * getters and msg pass values through color to translate & codes, and msg also fills in a few
 * placeholders. setSMPCenter and set write into the cached configuration and save it to disk at
 * once.
 */
package com.telvaren.config;

import com.telvaren.TelvaRen;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;

public class ConfigManager {

    private final TelvaRen plugin;
    /**
     * Replaced on every reload, and never null once the constructor has returned.
     */
    private FileConfiguration cfg;

    public ConfigManager(TelvaRen plugin) {
        this.plugin = plugin;
        // Called here so that cfg is set before any getter can run.
        reload();
    }

    public void reload() {
        // Bukkit's reloadConfig builds a new configuration object from disk, so the reference has
        // to be fetched again afterwards; keeping the old one would leave every getter reading
        // stale values.
        plugin.reloadConfig();
        cfg = plugin.getConfig();
    }

    // ── General & SMP Center Location ──────────────────────────────────────
    public String getSmpName() { return cfg.getString("smp-name", "Void SMP"); }
    public String getAuthor()  { return cfg.getString("author", "Quill"); }
    /**
     * Upper-cased so the value lines up with upper-case names, for example 'frost' becomes FROST.
     */
    public String getThemeName(){ return cfg.getString("theme", "COSMIC").toUpperCase(); }

    /**
     * Returns null when no world has been saved or the saved world is not loaded, so callers must
     * handle a missing center. If only the world key exists, y falls back to 64 and x and z to 0.
     */
    public Location getSMPCenter() {
        if (!cfg.contains("smp-spawn.world")) return null;
        String worldName = cfg.getString("smp-spawn.world", "world");
        World world = Bukkit.getWorld(worldName);
        if (world == null) return null;
        double x = cfg.getDouble("smp-spawn.x", 0);
        double y = cfg.getDouble("smp-spawn.y", 64);
        double z = cfg.getDouble("smp-spawn.z", 0);
        return new Location(world, x, y, z);
    }

    public void setSMPCenter(Location loc) {
        // The world is stored by name and loc must carry a world. If that world is later renamed
        // or unloaded, getSMPCenter returns null.
        cfg.set("smp-spawn.world", loc.getWorld().getName());
        cfg.set("smp-spawn.x", loc.getX());
        cfg.set("smp-spawn.y", loc.getY());
        cfg.set("smp-spawn.z", loc.getZ());
        // Saved immediately, so the center survives a restart without a separate save step.
        plugin.saveConfig();
    }

    // ── Countdown ─────────────────────────────────────────────────────────
    public boolean isCountdownEnabled()   { return cfg.getBoolean("countdown.enabled", true); }
    public int getCountdownSeconds()      { return cfg.getInt("countdown.seconds", 10); }

    // ── Titles ─────────────────────────────────────────────────────────────
    public boolean isTitlesEnabled()      { return cfg.getBoolean("titles.enabled", true); }
    public String getStartTitle()         { return color(cfg.getString("titles.event-start.title", "&b&lSMP STARTING")); }
    public String getStartSubtitle()      { return color(cfg.getString("titles.event-start.subtitle", "&7The world is awakening...")); }
    public int getStartFadeIn()           { return cfg.getInt("titles.event-start.fade-in", 10); }
    public int getStartStay()             { return cfg.getInt("titles.event-start.stay", 40); }
    public int getStartFadeOut()          { return cfg.getInt("titles.event-start.fade-out", 10); }
    /**
     * color only translates & codes, so placeholders such as %seconds% here and %smp% in the final
     * title stay in the returned text.
     */
    public String getCountdownTitle()     { return color(cfg.getString("titles.countdown.title", "&b&l%seconds%")); }
    public String getCountdownSubtitle()  { return color(cfg.getString("titles.countdown.subtitle", "&7Prepare yourselves...")); }
    public int getCountdownFadeIn()       { return cfg.getInt("titles.countdown.fade-in", 0); }
    public int getCountdownStay()         { return cfg.getInt("titles.countdown.stay", 22); }
    public int getCountdownFadeOut()      { return cfg.getInt("titles.countdown.fade-out", 0); }
    public String getFinalTitle()         { return color(cfg.getString("titles.final.title", "&6&l%smp% HAS STARTED!")); }
    public String getFinalSubtitle()      { return color(cfg.getString("titles.final.subtitle", "&fSurvive. Conquer. Dominate.")); }
    public int getFinalFadeIn()           { return cfg.getInt("titles.final.fade-in", 10); }
    public int getFinalStay()             { return cfg.getInt("titles.final.stay", 80); }
    public int getFinalFadeOut()          { return cfg.getInt("titles.final.fade-out", 20); }

    // ── Launch ─────────────────────────────────────────────────────────────
    public boolean isLaunchEnabled()      { return cfg.getBoolean("launch.enabled", true); }
    public double getLaunchPower()        { return cfg.getDouble("launch.power", 2.8); }
    public int getLaunchSpinSpeed()       { return cfg.getInt("launch.spin-speed", 30); }
    public int getFallImmunitySeconds()   { return cfg.getInt("launch.fall-immunity-seconds", 15); }

    // ── World Border ───────────────────────────────────────────────────────
    public boolean isBorderEnabled()      { return cfg.getBoolean("worldborder.enabled", true); }
    public double getBorderClosedSize()   { return cfg.getDouble("worldborder.closed-size", 100); }
    public double getBorderOpenSize()     { return cfg.getDouble("worldborder.open-size", 10000); }
    public boolean isBorderAnimated()     { return cfg.getBoolean("worldborder.animated-opening", true); }
    public int getBorderAnimSeconds()     { return cfg.getInt("worldborder.animation-seconds", 10); }

    // ── Grace Period ───────────────────────────────────────────────────────
    public boolean isGraceEnabled()       { return cfg.getBoolean("grace.enabled", true); }
    public int getGraceDurationMinutes()  { return cfg.getInt("grace.duration-minutes", 30); }
    public boolean isGraceDisablesPvp()   { return cfg.getBoolean("grace.disable-pvp", true); }
    public boolean isGraceBossbar()       { return cfg.getBoolean("grace.bossbar", true); }
    /**
     * There is no default here: a missing key gives an empty list from Bukkit rather than null.
     */
    public List<Integer> getGraceWarnMinutes() { return cfg.getIntegerList("grace.warn-at-minutes"); }

    // ── PvP ────────────────────────────────────────────────────────────────
    public boolean isPvpEnabled()         { return cfg.getBoolean("pvp.enabled", false); }
    public boolean isPvpBroadcast()       { return cfg.getBoolean("pvp.broadcast-toggle", true); }

    // ── Effects ────────────────────────────────────────────────────────────
    public boolean isWeather()            { return cfg.getBoolean("effects.weather", true); }
    public boolean isLightning()          { return cfg.getBoolean("effects.lightning", true); }
    public boolean isShockwaves()         { return cfg.getBoolean("effects.shockwaves", true); }
    /**
     * Upper-cased like the theme name, so 'high' and 'HIGH' read the same.
     */
    public String getParticleIntensity()  { return cfg.getString("particles.intensity", "HIGH").toUpperCase(); }
    public boolean isAdaptiveMode()       { return cfg.getBoolean("particles.adaptive-mode", true); }

    // ── Rewards ────────────────────────────────────────────────────────────
    public boolean isRewardsEnabled()     { return cfg.getBoolean("rewards.enabled", true); }
    public int getSteakAmount()           { return cfg.getInt("rewards.steak", 20); }

    // ── Sound ──────────────────────────────────────────────────────────────
    public boolean isSoundsEnabled()      { return cfg.getBoolean("sounds.enabled", true); }
    /**
     * Read as a double and narrowed to float.
     */
    public float getMasterVolume()        { return (float) cfg.getDouble("sounds.master-volume", 1.0); }

    // ── Messages ───────────────────────────────────────────────────────────
    public String msg(String key) {
        // A missing key produces a red fallback that names the key instead of null, so a mistyped
        // message key shows up in chat.
        String raw = cfg.getString("messages." + key, "&cMissing message: " + key);
        // Colors are translated before the placeholders are filled in, so & codes inside inserted
        // values stay literal: with smp-name '&aVoid', %smp% becomes the plain text '&aVoid'.
        // %online% is counted at the moment of the call.
        return color(raw)
            .replace("%smp%", getSmpName())
            .replace("<smp>", getSmpName())
            .replace("%online%", String.valueOf(Bukkit.getOnlinePlayers().size()))
            .replace("%theme%", getThemeName());
    }

    // ── Raw access ─────────────────────────────────────────────────────────
    public void set(String path, Object value) {
        // Each call saves the whole file, so setting many keys means as many disk writes.
        cfg.set(path, value);
        plugin.saveConfig();
    }
    /**
     * These raw getters read straight from the cached configuration with the caller's default, for
     * keys that have no dedicated getter.
     */
    public boolean getBool(String path, boolean def)  { return cfg.getBoolean(path, def); }
    public double getDouble(String path, double def)   { return cfg.getDouble(path, def); }
    public int getInt(String path, int def)            { return cfg.getInt(path, def); }

    public static String color(String s) {
        // Replaces & followed by a valid color or format character with Minecraft's section-sign
        // code, so '&b&lX' becomes aqua bold X. Any other & is left as it is.
        return ChatColor.translateAlternateColorCodes('&', s);
    }
}
