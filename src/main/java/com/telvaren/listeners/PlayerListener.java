package com.telvaren.listeners;

import com.telvaren.TelvaRen;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Gives the PvP flag its effect and shows a running grace period's bar to players who join late.
 */
public class PlayerListener implements Listener {

    private final TelvaRen plugin;

    public PlayerListener(TelvaRen plugin) { this.plugin = plugin; }

    @EventHandler
    public void onPlayerDamage(EntityDamageByEntityEvent event) {
        // Only a player hitting a player counts; mobs and other damage are left alone.
        if (!(event.getDamager() instanceof Player) || !(event.getEntity() instanceof Player)) return;
        if (!plugin.getPvpManager().isPvpEnabled()) event.setCancelled(true);
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        plugin.getGracePeriodManager().showBarToPlayer(event.getPlayer());
    }
}
