/*
 * Runs each job of the plug-in end to end through commands, inventory clicks, damage events and
 * server ticks, then reads the outcome from players' titles, messages, boss bars and inventories,
 * from the world, and from config.yml on disk. Every test starts on a fresh server with Steve as
 * the only operator; players who join later are not operators. Time moves only through tick, at 20
 * ticks a second, so the countdown reaches zero on tick TO_ZERO after /telvaren.
 */
package com.telvaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telvaren.gui.PanelGUI;
import com.telvaren.particles.ParticleEngine;
import com.telvaren.themes.Theme;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

/** One test for each job the plug-in does, through the commands, events and ticks a server gives. */
class JobsTest extends PluginTestBase {

    @Test
    void enableWritesTheDefaultConfigAndDisableEndsTheEvent() {
        // Enabling alone writes the defaults: theme COSMIC and grace warnings at 20, 10, 5 and 1
        // minutes left.
        assertEquals("COSMIC", onDisk().getString("theme", null));
        assertEquals(List.of(20, 10, 5, 1), onDisk().getIntegerList("grace.warn-at-minutes"));
        run(steve, "telvaren");
        // Grace is started by hand while the countdown still runs, so disabling has to end both,
        // as well as the storm the countdown raised.
        plugin.getGracePeriodManager().start();

        server.disablePlugins();

        assertFalse(plugin.getCountdownManager().isRunning());
        assertFalse(plugin.getGracePeriodManager().isActive());
        assertFalse(world().hasStorm());
        assertTrue(steve.bossBars.isEmpty());
    }

    @Test
    void startCountsDownThenOpensTheBorderLaunchesEveryoneAndBeginsGrace() {
        Player alex = server.join("Alex");
        run(steve, "telvaren");
        assertTrue(world().hasStorm());
        // After 219 ticks all ten second titles have shown but not the one at zero: index 0 is the
        // opening title and index k shows 11 - k, so index 1 is 10 and index 10 is 1.
        tick(TO_ZERO - 1);
        assertEquals("SMP STARTING | The world is awakening...", steve.titles.get(0));
        assertEquals("10 | Prepare yourselves...", steve.titles.get(1));
        assertEquals("1 | Prepare yourselves...", steve.titles.get(10));
        assertEquals(15, world().lightningStrikes);
        assertEquals(60_000_000, world().getWorldBorder().getSize());

        // The 220th tick is zero: Alex's title at index 11 follows the ten countdown titles, the
        // count of 2 players includes him, the border starts shrinking to 10,000 over 10 seconds,
        // and each player gets an upward velocity of 2.8, slow falling for 300 ticks and 20 cooked
        // beef in slot 0.
        tick(1);
        assertFalse(plugin.getCountdownManager().isRunning());
        assertEquals("Void SMP HAS STARTED! | Survive. Conquer. Dominate.", alex.titles.get(11));
        assertTrue(steve.messages.stream().map(ChatColor::stripColor)
            .anyMatch(m -> m.equals("Void SMP has started! Good luck to all 2 players.")));
        assertEquals(10_000, world().getWorldBorder().getSize());
        assertEquals(10, world().getWorldBorder().getAnimationSeconds());
        assertEquals(8, world().particles.get(Particle.EXPLOSION_EMITTER));
        for (Player p : List.of(steve, alex)) {
            assertEquals(2.8, p.getVelocity().getY());
            assertEquals(300, p.effects.get(PotionEffectType.SLOW_FALLING).getDuration());
            assertEquals(Material.COOKED_BEEF, p.getInventory().getItem(0).getType());
            assertEquals(20, p.getInventory().getItem(0).getAmount());
        }

        // Grace begins 60 ticks (3 seconds) after zero: after 59 no bar has appeared, after 60 it
        // has.
        tick(59);
        assertTrue(steve.bossBars.isEmpty());
        tick(1);
        assertEquals(1, alex.bossBars.size());
        assertEquals("PvP has been disabled.", last(alex.messages));
        assertFalse(plugin.getPvpManager().isPvpEnabled());
        // The storm outlasts the start of grace and clears 140 ticks later, 200 ticks after zero,
        // thunder included.
        assertTrue(world().hasStorm());
        tick(140);
        assertFalse(world().hasStorm());
        assertFalse(world().isThundering());
    }

    @Test
    void stopFromCommandOrPanelEndsTheCountdownAndClearsTheStorm() {
        run(steve, "telvaren");
        tick(40);
        run(steve, "telvaren stop");
        assertFalse(plugin.getCountdownManager().isRunning());
        assertFalse(world().hasStorm());
        assertEquals("The event has been stopped.", last(steve.messages));
        // Another full countdown's worth of ticks adds no title and hands out no food, so nothing
        // of the stopped countdown still fires.
        int titles = steve.titles.size();
        tick(TO_ZERO);
        assertEquals(titles, steve.titles.size());
        assertNull(steve.getInventory().getItem(0));

        run(steve, "telvaren");
        run(steve, "telvaren panel");
        click(steve, 34, false);
        assertFalse(plugin.getCountdownManager().isRunning());
        assertFalse(world().hasStorm());
    }

    @Test
    void reloadFromCommandOrPanelRereadsConfigAndThemeFromDisk() throws Exception {
        Path file = new File(folder, "plugins/TelvaRen/config.yml").toPath();
        // The lower-case theme name must still be read as VOID, and the changed seconds show the
        // whole config is reread, not only the theme.
        Files.writeString(file, Files.readString(file).replace("theme: COSMIC", "theme: void")
            .replace("seconds: 10", "seconds: 5"));
        ConsoleCommandSender console = server.getConsoleSender();
        run(console, "telvaren reload");
        assertEquals(Theme.VOID, plugin.getThemeManager().getTheme());
        assertEquals(5, plugin.getConfigManager().getCountdownSeconds());
        assertEquals("Configuration reloaded.", last(console.messages));

        Files.writeString(file, Files.readString(file).replace("theme: void", "theme: frost"));
        run(steve, "telvaren panel");
        // Panel slot 49 reloads as the command does, and the answer goes to the clicking player.
        click(steve, 49, false);
        assertEquals(Theme.FROST, plugin.getThemeManager().getTheme());
        assertEquals("Configuration reloaded.", last(steve.messages));
    }

    @Test
    void panelOpensForAPlayerAndNotForTheConsole() {
        run(steve, "telvaren panel");
        assertEquals(PanelGUI.TITLE, steve.getOpenInventory().getOriginalTitle());
        Inventory panel = steve.getOpenInventory().getTopInventory();
        assertEquals(54, panel.getSize());
        assertEquals(Material.EMERALD, panel.getItem(32).getType());

        run(server.getConsoleSender(), "telvaren panel");
        assertEquals("This command is player-only.", last(server.getConsoleSender().messages));
    }

    @Test
    void themeCommandSetsAndSavesTheTheme() {
        // A lower-case name is accepted and saved in upper case.
        run(steve, "telvaren theme frost");
        assertEquals(Theme.FROST, plugin.getThemeManager().getTheme());
        assertEquals("FROST", onDisk().getString("theme", null));
    }

    @Test
    void pvpCommandSwitchesTheFlagThatDecidesWhetherPlayersCanHurtEachOther() {
        Player alex = server.join("Alex");
        // The change is told to every player, including Alex, who has no permission. hit then
        // returns false, the blow allowed with PvP on, and true, cancelled, with it off.
        run(steve, "telvaren pvp on");
        assertEquals("PvP has been enabled.", last(alex.messages));
        assertEquals("PvP Enabled | Burn with honor", alex.titles.get(0));
        assertFalse(hit(alex, steve));

        run(steve, "telvaren pvp off");
        assertEquals("PvP Disabled | The world shields you", alex.titles.get(1));
        assertTrue(hit(alex, steve));
    }

    @Test
    void helpForHelpAndUnknownWordsButOnlyNoPermissionWithoutTheAdminPermission() {
        run(steve, "telvaren help");
        // Help is nine lines, the second describing the bare command; an unknown subcommand prints
        // the same nine again, so messages 9 to 17 repeat 0 to 8.
        assertEquals(9, steve.messages.size());
        assertTrue(ChatColor.stripColor(steve.messages.get(1)).startsWith("/telvaren — Start the event"));
        run(steve, "telvaren dance");
        assertEquals(steve.messages.subList(0, 9), steve.messages.subList(9, 18));

        Player alex = server.join("Alex");
        // Without permission both the bare command and help give only the denial, and the bare
        // command starts nothing.
        run(alex, "telvaren");
        run(alex, "telvaren help");
        String denied = "You do not have permission to use this command.";
        assertEquals(List.of(denied, denied), alex.messages.stream().map(ChatColor::stripColor).toList());
        assertFalse(plugin.getCountdownManager().isRunning());
    }

    @Test
    void tabCompletesSubcommandsThemesAndOnOffOnlyForAdmins() {
        // Subcommands come in a fixed order, prefixes match regardless of case ("Re" gives
        // reload), theme names are offered in lower case, and nothing is offered after on/off or
        // to a player who is not an operator.
        assertEquals(List.of("stop", "reload", "panel", "theme", "pvp"), server.tabComplete(steve, "telvaren "));
        assertEquals(List.of("reload"), server.tabComplete(steve, "telvaren Re"));
        assertEquals(List.of("frost"), server.tabComplete(steve, "telvaren theme f"));
        assertEquals(List.of("on", "off"), server.tabComplete(steve, "telvaren pvp "));
        assertEquals(List.of(), server.tabComplete(steve, "telvaren pvp on "));
        assertEquals(List.of(), server.tabComplete(server.join("Alex"), "telvaren "));
    }

    @Test
    void panelClicksChangeAndSaveEachSettingAndAreAllCancelled() {
        run(steve, "telvaren panel");
        Inventory panel = steve.getOpenInventory().getTopInventory();
        // Every click comes back cancelled, so no item leaves the panel; slot 21 picks INFERNO and
        // saves it at once.
        assertTrue(click(steve, 21, false));
        assertEquals(Theme.INFERNO, plugin.getThemeManager().getTheme());
        assertEquals("INFERNO", onDisk().getString("theme", null));
        // Slots 10, 12 and 14 switch launch, border and grace off, each saved to disk, and the
        // wool at slot 10 turns red.
        click(steve, 10, false);
        click(steve, 12, false);
        click(steve, 14, false);
        assertFalse(onDisk().getBoolean("launch.enabled", true));
        assertFalse(onDisk().getBoolean("worldborder.enabled", true));
        assertFalse(onDisk().getBoolean("grace.enabled", true));
        assertEquals(Material.RED_WOOL, panel.getItem(10).getType());

        // Slot 16 shows green wool while PvP is off and red once the click has switched it on.
        assertEquals(Material.GREEN_WOOL, panel.getItem(16).getType());
        click(steve, 16, false);
        assertTrue(plugin.getPvpManager().isPvpEnabled());
        assertEquals(Material.RED_WOOL, panel.getItem(16).getType());

        click(steve, 28, false);
        assertEquals("LOW", onDisk().getString("particles.intensity", null));
        // A left click adds a second (10 to 11) and each right click takes one away (11 to 9 after
        // two).
        click(steve, 30, false);
        assertEquals(11, onDisk().getInt("countdown.seconds", 0));
        click(steve, 30, true);
        click(steve, 30, true);
        assertEquals(9, onDisk().getInt("countdown.seconds", 0));
        assertTrue(click(steve, 0, false));
        assertTrue(click(steve, 40, false));
        steve.getInventory().setItem(32, new ItemStack(Material.COOKED_BEEF));
        // Raw slot 86 is 54 + 32, slot 32 of the player's own inventory below the 54-slot panel;
        // it is cancelled but does not act as the start button.
        assertTrue(click(steve, 54 + 32, false));
        assertFalse(plugin.getCountdownManager().isRunning());

        // The real start button starts the countdown and closes the panel.
        assertTrue(click(steve, 32, false));
        assertTrue(plugin.getCountdownManager().isRunning());
        assertNull(steve.getOpenInventory());
    }

    @Test
    void graceShowsItsBarToEveryoneWarnsAtTheConfiguredMinutesAndEndsWithPvpOn() {
        // PvP is switched on first so the start of grace is seen turning it off.
        configure("grace.duration-minutes", 3);
        plugin.getPvpManager().enablePvP();
        plugin.getGracePeriodManager().start();
        assertFalse(plugin.getPvpManager().isPvpEnabled());
        assertEquals(1, steve.bossBars.size());
        Player alex = server.join("Alex");
        assertEquals(steve.bossBars, alex.bossBars);

        // After one minute 2 minutes remain, which is not in the warning list, so no warning yet;
        // after the second minute the 1-minute warning arrives.
        tick(60 * 20);
        assertTrue(steve.messages.stream().noneMatch(m -> m.contains("ends in")));
        tick(60 * 20);
        assertEquals("The grace period ends in 1 minute(s).", last(steve.messages));
        // With one tick left the bar still reads 0:01, not 0:00.
        tick(60 * 20 - 1);
        assertTrue(plugin.getGracePeriodManager().isActive());
        assertEquals("⚔ Grace Period — PvP Disabled  [0:01]",
            Player.plain(steve.bossBars.iterator().next().name()));
        // On the last tick grace ends, PvP goes on and every bar is removed, the late joiner's
        // too.
        tick(1);
        assertFalse(plugin.getGracePeriodManager().isActive());
        assertTrue(plugin.getPvpManager().isPvpEnabled());
        assertEquals("The grace period is over. PvP is now enabled!", last(alex.messages));
        assertTrue(steve.bossBars.isEmpty());
        assertTrue(alex.bossBars.isEmpty());
    }

    @Test
    void particleCountsFollowTheIntensityAndTheServerTps() {
        ParticleEngine engine = plugin.getCountdownManager().getParticleEngine();
        Location center = world().getSpawnLocation();
        Runnable ring = () -> engine.spawnOrbitRings(center, Theme.COSMIC, 1, 0);
        // HIGH, the default, draws 36 dust for one ring, MEDIUM 25 and LOW 14.
        assertEquals(36, dustFrom(ring));
        configure("particles.intensity", "MEDIUM");
        assertEquals(25, dustFrom(ring));
        configure("particles.intensity", "LOW");
        assertEquals(14, dustFrom(ring));

        configure("particles.intensity", "HIGH");
        // At 10 TPS the count halves, 36 × 10 / 20 = 18, as MathUtils.tpsScale(10) gives 0.5; with
        // adaptive mode off the TPS is ignored and 36 returns.
        server.setTPS(10);
        assertEquals(18, dustFrom(ring));
        configure("particles.adaptive-mode", false);
        assertEquals(36, dustFrom(ring));
    }
}
