/*
 * Keeps the active Theme, loaded from the configured name at construction and on reload; setTheme
 * replaces it and writes its constant name under "theme", so an unknown name becomes and is stored
 * as COSMIC.
 */
package com.telvaren.themes;

import com.telvaren.TelvaRen;

/**
 * Holds and provides the currently active theme.
 */
public class ThemeManager {

    private final TelvaRen plugin;
    private Theme currentTheme;

    public ThemeManager(TelvaRen plugin) {
        this.plugin = plugin;
        reload();
    }

    public void reload() {
        this.currentTheme = Theme.fromString(plugin.getConfigManager().getThemeName());
    }

    public Theme getTheme() {
        return currentTheme;
    }

    public void setTheme(Theme theme) {
        this.currentTheme = theme;
        plugin.getConfigManager().set("theme", theme.name());
    }

    public void setTheme(String name) {
        setTheme(Theme.fromString(name));
    }
}
