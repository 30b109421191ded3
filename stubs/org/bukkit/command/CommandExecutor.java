// Stand-in for the Paper API (not served here): runs a command. Not part of the plug-in.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
