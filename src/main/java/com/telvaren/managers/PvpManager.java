/*
 * Keeps an in-memory PvP flag seeded from config and announces each change. enablePvP and
 * disablePvP set the flag and always show a short title to every online player; they broadcast a
 * message only when PvP broadcasts are on. toggle calls whichever one flips the current value.
 */
package com.telvaren.managers;

import com.telvaren.TelvaRen;

import java.time.Duration;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.title.Title;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PvpManager {

    private final TelvaRen plugin;
    private boolean pvpEnabled;

    public PvpManager(TelvaRen plugin) {
        this.plugin     = plugin;
        // Read once at construction; later config changes do not update the flag, and the setters
        // never write back to config.
        this.pvpEnabled = plugin.getConfigManager().isPvpEnabled();
    }

    public boolean isPvpEnabled() { return pvpEnabled; }

    public void enablePvP() {
        pvpEnabled = true;
        if (plugin.getConfigManager().isPvpBroadcast()) {
            Bukkit.broadcastMessage(plugin.getConfigManager().msg("pvp-enabled"));
        }
        // Quick title flash
        Title.Times times = Title.Times.times(
            Duration.ofMillis(300), Duration.ofMillis(2000), Duration.ofMillis(500));
        // Title timings are 300 ms in, 2000 ms stay and 500 ms out, shown even when broadcasts are
        // off.
        for (Player p : Bukkit.getOnlinePlayers()) {
            p.showTitle(Title.title(
                Component.text("PvP Enabled", NamedTextColor.RED),
                Component.text("Burn with honor", NamedTextColor.WHITE), times));
        }
    }

    public void disablePvP() {
        pvpEnabled = false;
        if (plugin.getConfigManager().isPvpBroadcast()) {
            Bukkit.broadcastMessage(plugin.getConfigManager().msg("pvp-disabled"));
        }
        Title.Times times = Title.Times.times(
            Duration.ofMillis(300), Duration.ofMillis(2000), Duration.ofMillis(500));
        for (Player p : Bukkit.getOnlinePlayers()) {
            p.showTitle(Title.title(
                Component.text("PvP Disabled", NamedTextColor.GOLD),
                Component.text("The world shields you", NamedTextColor.WHITE), times));
        }
    }

    public void toggle() {
        // Two calls in a row return to the starting value, announcing both changes.
        if (pvpEnabled) disablePvP();
        else enablePvP();
    }
}
