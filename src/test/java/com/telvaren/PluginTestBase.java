package com.telvaren;

import java.io.File;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Particle;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** The plug-in as a server loads it from plugin.yml, in a fresh server folder, with Steve an op. */
abstract class PluginTestBase {

    /** Ticks from /telvaren to zero with the default 10 seconds: seconds 10..1, then zero. */
    static final int TO_ZERO = 220;

    @TempDir File folder;
    Server server;
    TelvaRen plugin;
    Player steve;

    @BeforeEach
    void enablePlugin() throws Exception {
        server = new Server(folder);
        plugin = (TelvaRen) server.loadPlugin();
        steve = server.join("Steve");
        steve.setOp(true);
    }

    void run(CommandSender sender, String line) { server.dispatchCommand(sender, line); }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }

    World world() { return server.getWorlds().get(0); }

    void configure(String path, Object value) { plugin.getConfigManager().set(path, value); }

    FileConfiguration onDisk() { return FileConfiguration.load(new File(folder, "plugins/TelvaRen/config.yml")); }

    /** Clicks a slot of the inventory the player has open; true when the click was cancelled. */
    boolean click(Player player, int slot, boolean right) {
        InventoryClickEvent event = new InventoryClickEvent(player.getOpenInventory(), slot, right);
        server.getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    /** One entity hits another; true when the hit was cancelled. */
    boolean hit(Entity damager, Entity victim) {
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(damager, victim, 1.0);
        server.getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    /** How many dust particles the shape spawns. */
    int dustFrom(Runnable shape) {
        int before = world().particles.getOrDefault(Particle.DUST, 0);
        shape.run();
        return world().particles.get(Particle.DUST) - before;
    }

    static String last(List<String> messages) {
        return messages.isEmpty() ? null : ChatColor.stripColor(messages.get(messages.size() - 1));
    }
}
