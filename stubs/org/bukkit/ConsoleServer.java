// Stand-in for the Paper API (not served here): a console host that does a Minecraft server's part
// for this plug-in. It loads the plug-in from plugin.yml, runs 20 ticks a second and carries out one
// console line a tick; it prints what each player is shown as it happens. Not part of the plug-in.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.kyori.adventure.bossbar.BossBar;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

public final class ConsoleServer {

    private static final String HELP = "Console lines: join <name> | op <name> | as <name> <command line>"
        + " | tab <name> <partial command line> | click <name> <slot> [right] | attack <name> <target>"
        + " | status | stop | any other line runs as a console command (e.g. telvaren reload)";

    private ConsoleServer() {}

    /** The server folder is the first argument, run/ by default. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(args.length > 0 ? args[0] : "run"));
        server.out = System.out;
        server.loadPlugin();
        System.out.println("Server started in " + server.getWorldContainer() + ". " + HELP);

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException e) {
                System.out.println("Console closed: " + e.getMessage());
            }
            lines.add("stop");
        }, "console reader");
        reader.setDaemon(true);
        reader.start();

        long nextTick = System.nanoTime();
        while (true) {
            String line = lines.poll();
            if (line != null && line.trim().equals("stop")) break;
            if (line != null && !line.isBlank()) {
                try {
                    runLine(server, line.stripLeading());
                } catch (RuntimeException e) {
                    System.out.println("Error: " + e);
                }
            }
            server.tick();
            nextTick += 50_000_000L;
            long wait = nextTick - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
        }
        server.disablePlugins();
        System.out.println("Server stopped.");
    }

    private static void runLine(Server server, String line) {
        String[] words = line.split(" +", 3);
        String verb = words[0];
        if (verb.equals("status")) {
            printStatus(server);
            return;
        }
        if (!verb.matches("join|op|as|tab|click|attack")) {
            server.dispatchCommand(server.getConsoleSender(), line.trim());
            return;
        }
        if (words.length < 2 || (words.length < 3 && !verb.matches("join|op"))) {
            System.out.println(HELP);
            return;
        }
        if (verb.equals("join")) {
            server.join(words[1]);
            return;
        }
        Player player = server.getPlayerExact(words[1]);
        if (player == null) {
            System.out.println("No player named " + words[1]);
            return;
        }
        switch (verb) {
            case "op" -> {
                player.setOp(true);
                System.out.println(player.getName() + " is now an operator");
            }
            case "as" -> server.dispatchCommand(player, words[2]);
            case "tab" -> System.out.println("[" + player.getName() + "] completions: "
                + server.tabComplete(player, words[2]));
            case "click" -> click(server, player, words[2].trim().split(" +"));
            default -> attack(server, player, server.getPlayerExact(words[2].trim()));
        }
    }

    private static void click(Server server, Player player, String[] slotAndButton) {
        InventoryView view = player.getOpenInventory();
        if (view == null) {
            System.out.println(player.getName() + " has no inventory open");
            return;
        }
        boolean right = slotAndButton.length > 1 && slotAndButton[1].equals("right");
        InventoryClickEvent event = new InventoryClickEvent(view, Integer.parseInt(slotAndButton[0]), right);
        server.getPluginManager().callEvent(event);
        System.out.println("[" + player.getName() + "] " + (right ? "right" : "left") + "-clicks slot "
            + event.getRawSlot() + ": " + (event.isCancelled() ? "click cancelled" : "click allowed"));
    }

    private static void attack(Server server, Player attacker, Player target) {
        if (target == null) {
            System.out.println("No such target");
            return;
        }
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(attacker, target, 1.0);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) target.damage(event.getDamage());
        System.out.println("[" + attacker.getName() + "] attacks " + target.getName() + ": "
            + (event.isCancelled() ? "cancelled, no damage"
                : event.getDamage() + " damage, health now " + target.getHealth()));
    }

    private static void printStatus(Server server) {
        for (World world : server.getWorlds()) {
            System.out.println("World " + world.getName() + ": storm " + world.hasStorm()
                + ", thunder " + world.isThundering() + ", border " + world.getWorldBorder()
                + ", lightning strikes " + world.lightningStrikes + ", particles " + world.particles);
        }
        for (Player p : server.getOnlinePlayers()) {
            Location loc = p.getLocation();
            System.out.println("Player " + p.getName() + ": op " + p.isOp() + ", health " + p.getHealth()
                + ", velocity " + p.getVelocity() + ", yaw " + loc.getYaw() + ", pitch " + loc.getPitch());
            for (PotionEffect e : p.effects.values()) {
                System.out.println("  effect " + e.getType() + " for " + e.getDuration()
                    + " ticks, amplifier " + e.getAmplifier());
            }
            printItems("  item", p.getInventory());
            for (BossBar bar : p.bossBars) {
                System.out.printf("  boss bar \"%s\" at %.0f%%%n", Player.plain(bar.name()), bar.progress() * 100);
            }
            InventoryView view = p.getOpenInventory();
            if (view != null) {
                System.out.println("  open inventory \"" + ChatColor.stripColor(view.getOriginalTitle()) + "\"");
                printItems("    slot", view.getTopInventory());
            }
        }
    }

    private static void printItems(String prefix, Inventory inv) {
        for (int slot = 0; slot < inv.getSize(); slot++) {
            ItemStack item = inv.getItem(slot);
            if (item == null) continue;
            String name = item.getItemMeta().getDisplayName();
            System.out.println(prefix + " " + slot + ": " + item.getType() + " x" + item.getAmount()
                + (name == null ? "" : " \"" + ChatColor.stripColor(name) + "\""));
        }
    }
}
