// Stand-in for the Paper API (not served here): marks a class holding @EventHandler methods. Not
// part of the plug-in.
package org.bukkit.event;

public interface Listener {}
