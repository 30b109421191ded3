/*
 * Routes the /telvaren command and its tab completion for holders of telvaren.admin. onCommand
 * checks the permission, treats an empty argument list as a start request to the countdown
 * manager, and otherwise dispatches on the first argument to stop, reload, panel, theme or pvp
 * handling; any other word prints help. onTabComplete follows the same argument layout, offering
 * subcommand names for the first word and theme names or on/off for the second. All event state
 * lives in the plugin's managers, reached through the one plugin reference.
 */
package com.telvaren.commands;

import com.telvaren.TelvaRen;
import com.telvaren.gui.PanelGUI;
import com.telvaren.themes.Theme;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Handles /telvaren and its tab completion. Every subcommand, including help, requires
 * telvaren.admin.
 */
public class TelvaRenCommand implements CommandExecutor, TabCompleter {

    /**
     * Managers are looked up through this on each call rather than being cached in this class.
     */
    private final TelvaRen plugin;

    public TelvaRenCommand(TelvaRen plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Checked before any argument is read, so a sender without the permission cannot even get
        // help; returning true keeps Bukkit from printing the command's registered usage.
        if (!sender.hasPermission("telvaren.admin")) {
            sender.sendMessage(plugin.getConfigManager().msg("no-permission"));
            return true;
        }

        // A bare /telvaren starts the event. It is refused while one is running, so start() is
        // never called twice in a row from here.
        if (args.length == 0) {
            if (plugin.getCountdownManager().isRunning()) {
                sender.sendMessage(plugin.getConfigManager().msg("event-in-progress"));
                return true;
            }
            plugin.getCountdownManager().start();
            return true;
        }

        // Lower-casing makes subcommands case-insensitive, so STOP and Stop both reach the stop
        // branch; help and any unlisted word fall through to default.
        switch (args[0].toLowerCase()) {
            case "stop" -> {
                if (!plugin.getCountdownManager().isRunning()) {
                    sender.sendMessage(plugin.getConfigManager().msg("not-running"));
                    return true;
                }
                // Only reached while a run is in progress, mirroring the guard on the bare start.
                plugin.getCountdownManager().stop();
                sender.sendMessage(plugin.getConfigManager().msg("event-stopped"));
            }
            case "reload" -> {
                // The configuration is re-read first, so later reads through ConfigManager, such
                // as getThemeName, see the new file.
                plugin.getConfigManager().reload();
                plugin.getThemeManager().reload();
                sender.sendMessage(plugin.getConfigManager().msg("reloaded"));
            }
            case "panel" -> {
                // The panel is opened on a Player, so the console and other non-player senders get
                // an error instead.
                if (sender instanceof Player p) {
                    new PanelGUI(plugin).open(p);
                } else {
                    sender.sendMessage(ChatColor.RED + "This command is player-only.");
                }
            }
            case "theme" -> {
                if (args.length < 2) {
                    sender.sendMessage(ChatColor.RED + "Usage: /telvaren theme <"
                            + Arrays.stream(Theme.values()).map(Enum::name).collect(Collectors.joining("|")) + ">");
                    return true;
                }
                // Upper-cased to match the enum constant names, so 'storm' resolves to STORM;
                // valueOf throws IllegalArgumentException for any name without a constant, and the
                // catch below handles it.
                String themeName = args[1].toUpperCase();
                try {
                    Theme t = Theme.valueOf(themeName);
                    plugin.getThemeManager().setTheme(t);
                    sender.sendMessage(ChatColor.GOLD + "Theme set to: " + ChatColor.YELLOW + t.name());
                } catch (IllegalArgumentException e) {
                    sender.sendMessage(ChatColor.RED + "Unknown theme: " + args[1]);
                    sender.sendMessage(ChatColor.GRAY + "Available: COSMIC, STORM, INFERNO, NATURE, VOID, FROST");
                }
            }
            case "pvp" -> {
                if (args.length < 2) {
                    sender.sendMessage(ChatColor.RED + "Usage: /telvaren pvp <on|off>");
                    return true;
                }
                // Matched ignoring case, and any other word prints the usage line. Neither enable
                // nor disable sends a reply from this method.
                if (args[1].equalsIgnoreCase("on")) {
                    plugin.getPvpManager().enablePvP();
                } else if (args[1].equalsIgnoreCase("off")) {
                    plugin.getPvpManager().disablePvP();
                } else {
                    sender.sendMessage(ChatColor.RED + "Usage: /telvaren pvp <on|off>");
                }
            }
            default -> {
                sender.sendMessage(ChatColor.GOLD + "\u2554\u2550\u2550\u2550 SMPStart Help \u2550\u2550\u2550\u2557");
                sender.sendMessage(ChatColor.YELLOW + "/telvaren" + ChatColor.GRAY + " \u2014 Start the event");
                sender.sendMessage(ChatColor.YELLOW + "/telvaren stop" + ChatColor.GRAY + " \u2014 Stop running event");
                sender.sendMessage(ChatColor.YELLOW + "/telvaren reload" + ChatColor.GRAY + " \u2014 Reload config");
                sender.sendMessage(ChatColor.YELLOW + "/telvaren panel" + ChatColor.GRAY + " \u2014 Open GUI panel");
                sender.sendMessage(ChatColor.YELLOW + "/telvaren theme <name>" + ChatColor.GRAY + " \u2014 Change theme");
                sender.sendMessage(ChatColor.YELLOW + "/telvaren pvp <on|off>" + ChatColor.GRAY + " \u2014 Toggle PvP");
                sender.sendMessage(ChatColor.GOLD
                        + "\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d");
                sender.sendMessage(ChatColor.GRAY + "Author: " + ChatColor.GOLD + "Quill " + ChatColor.GRAY + "| " + ChatColor.GOLD + ".quill");
            }
        }
        // Every path returns true, so Bukkit never falls back to showing the registered usage
        // text.
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        // Returns an empty list rather than null, because Bukkit treats null as a request for its
        // default player-name suggestions.
        if (!sender.hasPermission("telvaren.admin")) return List.of();
        if (args.length == 1) {
            // The typed word is lower-cased and used as a prefix filter: 're' yields [reload], and
            // an empty word yields all five names.
            return List.of("stop", "reload", "panel", "theme", "pvp")
                    .stream().filter(s -> s.startsWith(args[0].toLowerCase())).collect(Collectors.toList());
        }
        if (args.length == 2) {
            switch (args[0].toLowerCase()) {
                case "theme" -> {
                    // Theme names are offered in lower case. The command upper-cases them again
                    // before calling valueOf.
                    return Arrays.stream(Theme.values()).map(t -> t.name().toLowerCase())
                            .filter(s -> s.startsWith(args[1].toLowerCase())).collect(Collectors.toList());
                }
                case "pvp" -> {
                    return List.of("on", "off").stream()
                            .filter(s -> s.startsWith(args[1].toLowerCase())).collect(Collectors.toList());
                }
            }
        }
        // Reached for a third or later argument, or for a second argument after a subcommand that
        // takes no values.
        return List.of();
    }
}
