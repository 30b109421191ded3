/*
 * Enables the plug-in by writing the default config when none exists, building the five managers,
 * binding one TelvaRenCommand as both executor and tab completer for telvaren, and registering the
 * GUI and player listeners. Other classes reach the shared managers only through the getters,
 * which return null until onEnable has run. On disable a running countdown is stopped and the
 * grace manager cleans up.
 */
package com.telvaren;

import com.telvaren.commands.TelvaRenCommand;
import com.telvaren.config.ConfigManager;
import com.telvaren.listeners.GUIListener;
import com.telvaren.listeners.PlayerListener;
import com.telvaren.managers.CountdownManager;
import com.telvaren.managers.GracePeriodManager;
import com.telvaren.managers.PvpManager;
import com.telvaren.themes.ThemeManager;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. Managers are created in the order their constructors read each other:
 * config first, then theme and PvP (both read config), then grace and countdown.
 */
public class TelvaRen extends JavaPlugin {

    private ConfigManager configManager;
    private ThemeManager themeManager;
    private PvpManager pvpManager;
    private GracePeriodManager gracePeriodManager;
    private CountdownManager countdownManager;

    @Override
    public void onEnable() {
        // Runs before ConfigManager is built so config.yml already exists when it is read; a
        // config.yml that is already there is left as it is.
        saveDefaultConfig();
        configManager      = new ConfigManager(this);
        themeManager       = new ThemeManager(this);
        pvpManager         = new PvpManager(this);
        gracePeriodManager = new GracePeriodManager(this);
        countdownManager   = new CountdownManager(this);

        TelvaRenCommand command = new TelvaRenCommand(this);
        // getCommand gives null when plugin.yml declares no telvaren command, so enabling would
        // fail here with a NullPointerException.
        getCommand("telvaren").setExecutor(command);
        getCommand("telvaren").setTabCompleter(command);

        getServer().getPluginManager().registerEvents(new GUIListener(this), this);
        getServer().getPluginManager().registerEvents(new PlayerListener(this), this);
    }

    @Override
    public void onDisable() {
        if (countdownManager.isRunning()) countdownManager.stop();
        gracePeriodManager.cleanup();
    }

    public ConfigManager getConfigManager()           { return configManager; }
    public ThemeManager getThemeManager()             { return themeManager; }
    public PvpManager getPvpManager()                 { return pvpManager; }
    public GracePeriodManager getGracePeriodManager() { return gracePeriodManager; }
    public CountdownManager getCountdownManager()     { return countdownManager; }
}
