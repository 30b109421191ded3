// Stand-in for the Paper API (not served here): a command declared in plugin.yml, handed to the
// executor and tab completer the plug-in sets. Not part of the plug-in.
package org.bukkit.command;

import java.util.List;

public class Command {

    private final String name;
    private CommandExecutor executor;
    private TabCompleter completer;

    public Command(String name) { this.name = name; }

    public void setExecutor(CommandExecutor executor)    { this.executor = executor; }
    public void setTabCompleter(TabCompleter completer)  { this.completer = completer; }

    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor != null && executor.onCommand(sender, this, label, args);
    }

    public List<String> tabComplete(CommandSender sender, String label, String[] args) {
        return completer == null ? List.of() : completer.onTabComplete(sender, this, label, args);
    }
}
