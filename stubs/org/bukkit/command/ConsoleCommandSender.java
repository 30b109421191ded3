// Stand-in for the Paper API (not served here): the server console, which may run every command
// and records what it is told. Not part of the plug-in.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class ConsoleCommandSender implements CommandSender {

    public final List<String> messages = new ArrayList<>();

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        Bukkit.getServer().log("[console] " + ChatColor.stripColor(message));
    }

    @Override
    public boolean hasPermission(String permission) { return true; }
}
