/*
 * Reacts to clicks in the control panel inventory. Every click there is cancelled, and a click on
 * a non-empty slot is routed by raw slot number to one of several actions: theme choice, config
 * flag flips, the PvP toggle, particle intensity, countdown length, or start, stop and reload.
 * Most branches then redraw the same open inventory through PanelGUI.buildInventory and play a
 * click sound, so the panel shows the new state without being reopened.
 */
package com.telvaren.listeners;

import com.telvaren.TelvaRen;
import com.telvaren.config.ConfigManager;
import com.telvaren.gui.PanelGUI;
import com.telvaren.themes.Theme;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

public class GUIListener implements Listener {

    private final TelvaRen plugin;

    public GUIListener(TelvaRen plugin) { this.plugin = plugin; }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Only players are handled, and other clickers return before the cancel; the pattern
        // variable binds the player for the messages and sounds below.
        if (!(event.getWhoClicked() instanceof Player player)) return;
        // The click is handled if the rendered title contains "TelvaRen Panel" or the original
        // title equals PanelGUI.TITLE. Clicks in any other inventory return here untouched.
        if (!isSMPPanel(event.getView().title().toString()) && !event.getView().getOriginalTitle().equals(PanelGUI.TITLE)) return;

        // Cancelled before the empty-slot check, so even clicks on empty slots or in the player's
        // own inventory cannot move items while the panel is open.
        event.setCancelled(true);
        // Empty slots stop here, so a button slot whose item is missing does nothing.
        if (event.getCurrentItem() == null) return;

        ConfigManager cfg = plugin.getConfigManager();
        // Dispatch is by raw slot index, so a click in the player's own inventory below the panel
        // matches no button. Slots not listed below fall through with nothing done beyond the cancel.
        int slot = event.getRawSlot();

        switch (slot) {
            // Theme slots
            case 19 -> selectTheme(Theme.COSMIC,   player, event.getInventory());
            case 20 -> selectTheme(Theme.STORM,    player, event.getInventory());
            case 21 -> selectTheme(Theme.INFERNO,  player, event.getInventory());
            case 22 -> selectTheme(Theme.NATURE,   player, event.getInventory());
            case 23 -> selectTheme(Theme.VOID,     player, event.getInventory());
            case 24 -> selectTheme(Theme.FROST,    player, event.getInventory());

            // Toggles
            case 14 -> { // Grace Period
                // With the default true, a missing key reads as enabled, so the first click writes
                // false.
                boolean cur = cfg.getBool("grace.enabled", true);
                cfg.set("grace.enabled", !cur);
                refreshGUI(event.getInventory());
                playClick(player);
            }
            case 12 -> { // World Border
                boolean cur = cfg.getBool("worldborder.enabled", true);
                cfg.set("worldborder.enabled", !cur);
                refreshGUI(event.getInventory());
                playClick(player);
            }
            case 10 -> { // Launch
                boolean cur = cfg.getBool("launch.enabled", true);
                cfg.set("launch.enabled", !cur);
                refreshGUI(event.getInventory());
                playClick(player);
            }
            case 16 -> { // PvP Toggle
                // Flips the in-memory PvP flag, which also shows a title to everyone online and
                // may broadcast a message.
                plugin.getPvpManager().toggle();
                refreshGUI(event.getInventory());
                playClick(player);
            }

            // Intensity change
            case 28 -> {
                String cur = cfg.getParticleIntensity();
                // Cycles LOW to MEDIUM to HIGH; HIGH and any value not listed fall to the default
                // and become LOW.
                String next = switch (cur) {
                    case "LOW"    -> "MEDIUM";
                    case "MEDIUM" -> "HIGH";
                    default       -> "LOW";
                };
                cfg.set("particles.intensity", next);
                player.sendMessage(ChatColor.YELLOW + "Particle intensity set to: " + ChatColor.GOLD + next);
                refreshGUI(event.getInventory());
                playClick(player);
            }

            // Countdown length
            case 30 -> {
                int cur = cfg.getCountdownSeconds();
                boolean right = event.isRightClick();
                // Left click adds one and right click subtracts one, clamped to 3..60: 60 plus a
                // left click stays 60, 3 minus a right click stays 3, and a stored 100 becomes 60
                // either way.
                int next = Math.max(3, Math.min(60, cur + (right ? -1 : 1)));
                cfg.set("countdown.seconds", next);
                player.sendMessage(ChatColor.AQUA + "Countdown set to: " + ChatColor.WHITE + next + "s");
                refreshGUI(event.getInventory());
                playClick(player);
            }

            // Main buttons
            case 32 -> { // START
                // A running countdown is not restarted; the panel stays open and only a message is
                // sent.
                if (plugin.getCountdownManager().isRunning()) {
                    player.sendMessage(ChatColor.RED + "An event is already running!");
                } else {
                    // The panel is closed before start(), and this branch skips the redraw and
                    // click sound because nothing is left open to update.
                    player.closeInventory();
                    plugin.getCountdownManager().start();
                }
            }
            case 34 -> { // STOP
                // Runs even when idle. stop() also clears the storm in the first world and
                // broadcasts the stopped message, which the clicking player gets too.
                plugin.getCountdownManager().stop();
                refreshGUI(event.getInventory());
                playClick(player);
            }
            case 49 -> { // RELOAD
                // The config is reloaded before the theme manager, and the confirmation text is
                // read from the freshly loaded config.
                cfg.reload();
                plugin.getThemeManager().reload();
                player.sendMessage(cfg.msg("reloaded"));
                refreshGUI(event.getInventory());
                playClick(player);
            }
        }
    }

    /**
     * Shared by the six theme slots. A countdown already running picks up the new theme in its
     * particle loop, which reads the theme on every run.
     */
    private void selectTheme(Theme theme, Player player, Inventory inv) {
        plugin.getThemeManager().setTheme(theme);
        player.sendMessage(ChatColor.GOLD + "Theme set to: " + ChatColor.YELLOW + theme.name());
        refreshGUI(inv);
        playClick(player);
    }

    /**
     * A fresh PanelGUI writes its items into the existing inventory, so the player's open view
     * updates in place.
     */
    private void refreshGUI(Inventory inv) {
        new PanelGUI(plugin).buildInventory(inv);
    }

    private void playClick(Player player) {
        if (plugin.getConfigManager().isSoundsEnabled()) {
            // Played at the clicker's location at half volume and normal pitch, and only when
            // sounds are enabled in config.
            player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, SoundCategory.MASTER, 0.5f, 1.0f);
        }
    }

    private boolean isSMPPanel(String title) { return title.contains("TelvaRen Panel"); }
}
