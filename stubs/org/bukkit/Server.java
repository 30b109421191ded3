// Stand-in for the Paper API (not served here): the server, reduced to what the plug-in and its
// host need. It has one world, players who join by name, a tick-driven scheduler, event and
// command dispatch, and loads a plug-in from the plugin.yml on the classpath as a server does.
// Not part of the plug-in.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final File folder;
    private final List<World> worlds = new ArrayList<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private double tps = 20;

    /** Where what players and the console are shown is printed; null keeps the server quiet. */
    public PrintStream out;

    /** A server whose plug-ins keep their data under folder/plugins/. */
    public Server(File folder) {
        this.folder = folder;
        worlds.add(new World("world"));
        Bukkit.setServer(this);
    }

    public File getWorldContainer()                     { return folder; }
    public List<World> getWorlds()                      { return worlds; }
    public Collection<? extends Player> getOnlinePlayers() { return players.values(); }
    public Player getPlayerExact(String name)           { return players.get(name); }
    public BukkitScheduler getScheduler()               { return scheduler; }
    public PluginManager getPluginManager()             { return pluginManager; }
    public ConsoleCommandSender getConsoleSender()      { return console; }
    public Command getPluginCommand(String name)        { return commands.get(name.toLowerCase()); }
    public double[] getTPS()                            { return new double[]{tps, tps, tps}; }
    public void setTPS(double tps)                       { this.tps = tps; }

    public World getWorld(String name) {
        return worlds.stream().filter(w -> w.getName().equals(name)).findFirst().orElse(null);
    }

    public int broadcastMessage(String message) {
        for (Player p : players.values()) p.sendMessage(message);
        console.sendMessage(message);
        return players.size();
    }

    public void log(String line) {
        if (out != null) out.println(line);
    }

    /** A player joins at the world's spawn, and the join event fires. */
    public Player join(String name) {
        Player player = new Player(name, worlds.get(0).getSpawnLocation());
        players.put(name, player);
        log(name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /** Runs a command line, as typed without the slash, for the sender. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        Command command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** The completions for a partial command line; a trailing space starts a new, empty word. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.stripLeading().split(" +", -1);
        Command command = getPluginCommand(words[0]);
        if (command == null || words.length < 2) return List.of();
        return command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Reads plugin.yml, creates its main class, registers its commands and enables it. */
    public JavaPlugin loadPlugin() throws Exception {
        Map<String, Object> description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IllegalStateException("plugin.yml is not on the classpath");
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"))
            .getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + name));
        Object declared = description.get("commands");
        if (declared instanceof Map<?, ?> map) {
            for (Object command : map.keySet()) {
                commands.put(command.toString().toLowerCase(), new Command(command.toString()));
            }
        }
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    public void disablePlugins() {
        for (JavaPlugin plugin : plugins) plugin.onDisable();
        plugins.clear();
    }

    /** One server tick: the scheduler runs what is due. */
    public void tick() { scheduler.tick(); }
}
