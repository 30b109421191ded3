// Stand-in for the Paper API (not served here): completes a command's arguments. Not part of the
// plug-in.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args);
}
