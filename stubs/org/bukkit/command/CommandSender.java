// Stand-in for the Paper API (not served here): whoever runs a command. Not part of the plug-in.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
    boolean hasPermission(String permission);
}
