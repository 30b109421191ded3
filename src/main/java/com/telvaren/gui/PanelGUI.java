/*
 * Builds and opens a 54-slot chest menu that mirrors the plugin's current settings: feature
 * toggles, theme choice, particle intensity, countdown length and event controls. open creates the
 * inventory under TITLE, fills it through buildInventory and plays a chime when sounds are
 * enabled. buildInventory reads config, PvP, theme and countdown state at call time, so the items
 * are a snapshot; calling it again on the same inventory refreshes them. Every item here is made
 * through the public static helpers makeItem and makeGlow.
 */
package com.telvaren.gui;

import com.telvaren.TelvaRen;
import com.telvaren.config.ConfigManager;
import com.telvaren.themes.Theme;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PanelGUI {

    /**
     * The dark-grey and bold codes precede the text, so any title compared against this one must
     * include them.
     */
    public static final String TITLE = ChatColor.DARK_GRAY.toString()
            + ChatColor.BOLD + "\u2726 SMPStart Panel \u2726";

    private final TelvaRen plugin;

    public PanelGUI(TelvaRen plugin) {
        this.plugin = plugin;
    }

    public void open(Player player) {
        // With a null holder the inventory belongs to no block or entity; 54 slots make six rows
        // of nine.
        Inventory inv = Bukkit.createInventory(null, 54, TITLE);
        buildInventory(inv);
        player.openInventory(inv);
        if (plugin.getConfigManager().isSoundsEnabled())
            player.playSound(player.getLocation(),
                    Sound.BLOCK_NOTE_BLOCK_PLING,
                    SoundCategory.MASTER, 0.5f, 1.2f);
    }

    public void buildInventory(Inventory inv) {
        ConfigManager cfg = plugin.getConfigManager();

        // ── Borders ───────────────────────────────────────────────────
        ItemStack border = makeItem(Material.BLACK_STAINED_GLASS_PANE, " ", List.of());
        // The frame covers rows 0 and 5 fully, plus the left and right columns (9/17, 18/26,
        // 27/35, 36/44) of the four middle rows. That leaves interior slots 10–16, 19–25, 28–34
        // and 37–43 free.
        for (int i  = 0;  i  < 9;  i++) inv.setItem(i,  border);
        for (int i  = 45; i  < 54; i++) inv.setItem(i,  border);
        for (int i : new int[]{9,17,18,26,27,35,36,44}) inv.setItem(i, border);

        // ── Header (slot 4) ───────────────────────────────────────────
        inv.setItem(4, makeGlow(Material.NETHER_STAR,
                ChatColor.AQUA.toString() + ChatColor.BOLD + "\u2726 SMPStart Panel \u2726",
                List.of(
                        ChatColor.GRAY + "Author: " + ChatColor.GOLD + "Kestrel",
                        ChatColor.GRAY + "Theme:  " + ChatColor.YELLOW + cfg.getThemeName(),
                        ChatColor.GRAY + "SMP:    " + ChatColor.WHITE  + cfg.getSmpName()
                )));

        // ── Feature toggles ───────────────────────────────────────────
        inv.setItem(10, toggle("Launch Players",
                cfg.getBool("launch.enabled", true),
                List.of(ChatColor.GRAY + "Launch all players upward at start")));

        inv.setItem(12, toggle("World Border",
                cfg.getBool("worldborder.enabled", true),
                List.of(ChatColor.GRAY + "Animate border open/close")));

        inv.setItem(14, toggle("Grace Period",
                cfg.getBool("grace.enabled", true),
                List.of(ChatColor.GRAY + "30-min PvP grace after start")));

        // This toggle is inverted: it shows ENABLED when PvP is currently off. It reads the PvP
        // manager rather than config, unlike the three toggles above, which default to true when
        // their key is absent.
        inv.setItem(16, toggle("Disable PvP",
                !plugin.getPvpManager().isPvpEnabled(),
                List.of(ChatColor.GRAY + "PvP state at event start")));

        // ── Theme selector (slots 19-24) ──────────────────────────────
        inv.setItem(19, themeBtn(Theme.COSMIC,  "\uD83C\uDF0C Cosmic",  Material.AMETHYST_SHARD));
        // Each button compares itself against the active theme; only the one that matches it glows
        // with a gold name.
        inv.setItem(20, themeBtn(Theme.STORM,   "\u26A1 Storm",          Material.LIGHTNING_ROD));
        inv.setItem(21, themeBtn(Theme.INFERNO, "\uD83D\uDD25 Inferno",  Material.BLAZE_POWDER));
        inv.setItem(22, themeBtn(Theme.NATURE,  "\uD83C\uDF3F Nature",   Material.OAK_SAPLING));
        inv.setItem(23, themeBtn(Theme.VOID,    "\uD83D\uDC41 Void",     Material.ENDER_EYE));
        inv.setItem(24, themeBtn(Theme.FROST,   "\u2744 Frost",           Material.PACKED_ICE));

        // ── Particle intensity (slot 28) ──────────────────────────────
        String intensity = cfg.getParticleIntensity();
        // Name and lore both show the current intensity; the lore only describes cycling, which is
        // not performed here.
        inv.setItem(28, makeGlow(Material.GLOWSTONE,
                ChatColor.YELLOW + "Particle Intensity: " + ChatColor.GOLD + intensity,
                List.of(
                        ChatColor.GRAY + "Click to cycle: LOW \u2192 MEDIUM \u2192 HIGH",
                        ChatColor.GRAY + "Current: " + ChatColor.GOLD + intensity
                )));

        // ── Countdown seconds (slot 30) ───────────────────────────────
        inv.setItem(30, makeItem(Material.CLOCK,
                ChatColor.AQUA + "Countdown: " + ChatColor.WHITE + cfg.getCountdownSeconds() + "s",
                List.of(
                        ChatColor.GRAY + "Seconds before launch",
                        ChatColor.GRAY + "Left-click: +1   Right-click: -1"
                )));

        // ── START button (slot 32) ────────────────────────────────────
        if (plugin.getCountdownManager().isRunning()) {
            // Chosen by whether a countdown is running at build time, so the slot goes stale until
            // the inventory is rebuilt.
            inv.setItem(32, makeItem(Material.LIME_DYE,
                    ChatColor.GREEN.toString() + ChatColor.BOLD + "\u25B6 EVENT RUNNING",
                    List.of(ChatColor.GRAY + "An event is already in progress")));
        } else {
            inv.setItem(32, makeGlow(Material.EMERALD,
                    ChatColor.GREEN.toString() + ChatColor.BOLD + "\u25B6 START SMP",
                    List.of(ChatColor.GRAY + "Begin the cinematic countdown")));
        }

        // ── STOP button (slot 34) ─────────────────────────────────────
        inv.setItem(34, makeItem(Material.BARRIER,
                ChatColor.RED.toString() + ChatColor.BOLD + "\u25A0 STOP EVENT",
                List.of(ChatColor.GRAY + "Immediately stop any running event")));

        // ── Reload (slot 49) ──────────────────────────────────────────
        inv.setItem(49, makeItem(Material.PAPER,
                ChatColor.YELLOW + "\u21BA Reload Config",
                List.of(ChatColor.GRAY + "Reload config.yml")));
    }

    // ── helpers ───────────────────────────────────────────────────────

    private ItemStack toggle(String label, boolean enabled, List<String> desc) {
        // Wool colour and status line both follow enabled, so green goes with ENABLED and red with
        // DISABLED.
        Material mat  = enabled ? Material.GREEN_WOOL : Material.RED_WOOL;
        String   state = enabled
                ? ChatColor.GREEN.toString() + "ENABLED"
                : ChatColor.RED.toString()   + "DISABLED";
        // Copied into an ArrayList because callers pass immutable List.of lists; the blank line
        // separates the description from the status.
        List<String> lore = new ArrayList<>(desc);
        lore.add("");
        lore.add(ChatColor.GRAY.toString() + "Status: " + state);
        lore.add(ChatColor.DARK_GRAY.toString() + "Click to toggle");
        return makeItem(mat, ChatColor.WHITE.toString() + label, lore);
    }

    private ItemStack themeBtn(Theme theme, String label, Material icon) {
        Theme   cur    = plugin.getThemeManager().getTheme();
        // Compares enum identity; an inactive button gets a yellow name and a select hint instead.
        boolean active = (cur == theme);
        List<String> lore = List.of(active
                ? ChatColor.GREEN.toString() + "\u2713 ACTIVE"
                : ChatColor.GRAY.toString()  + "Click to select");
        return active
                ? makeGlow(icon, ChatColor.GOLD.toString()  + label, lore)
                : makeItem(icon, ChatColor.YELLOW.toString() + label, lore);
    }

    /**
     * Hides attribute, enchantment and extra tooltip lines so only the name and lore show. The
     * meta is a copy, so it must be set back on the item.
     */
    public static ItemStack makeItem(Material mat, String name, List<String> lore) {
        ItemStack item = new ItemStack(mat);
        ItemMeta  meta = item.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(lore);
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES,
                          ItemFlag.HIDE_ENCHANTS,
                          ItemFlag.HIDE_ADDITIONAL_TOOLTIP);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Adds a level-1 Unbreaking enchantment with level checks bypassed, purely for the enchanted
     * shimmer. Reading the meta again keeps the name, lore and flags that makeItem set.
     */
    public static ItemStack makeGlow(Material mat, String name, List<String> lore) {
        ItemStack item = makeItem(mat, name, lore);
        ItemMeta  meta = item.getItemMeta();
        meta.addEnchant(Enchantment.UNBREAKING, 1, true);
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        item.setItemMeta(meta);
        return item;
    }
}
