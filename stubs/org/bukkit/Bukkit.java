// Stand-in for the Paper API (not served here): the static entry to the running server. Not part of
// the plug-in.
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    private static Server server;

    private Bukkit() {}

    public static Server getServer() { return server; }

    /** Set by each new Server, so a test may start a fresh one. */
    public static void setServer(Server newServer) { server = newServer; }

    public static World getWorld(String name)                      { return server.getWorld(name); }
    public static List<World> getWorlds()                          { return server.getWorlds(); }
    public static Collection<? extends Player> getOnlinePlayers()  { return server.getOnlinePlayers(); }
    public static int broadcastMessage(String message)             { return server.broadcastMessage(message); }
    public static BukkitScheduler getScheduler()                   { return server.getScheduler(); }

    public static Inventory createInventory(Object owner, int size, String title) {
        return new Inventory(size, title);
    }
}
