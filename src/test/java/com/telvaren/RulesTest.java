/*
 * Checks the guards, limits and fallbacks the jobs rely on, from refused commands and panel bounds
 * to message formatting, the particle floor and shape geometry.
 */
package com.telvaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telvaren.config.ConfigManager;
import com.telvaren.gui.PanelGUI;
import com.telvaren.themes.Theme;
import com.telvaren.utils.MathUtils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

/** The rules and error paths the jobs rest on. */
class RulesTest extends PluginTestBase {

    @Test
    void startIsRefusedWhileRunningAndStopWhileIdle() {
        run(steve, "telvaren stop");
        assertEquals("No event is running.", last(steve.messages));

        run(steve, "telvaren");
        tick(30);
        // A second start by command or by panel is refused, each with its own wording, and the
        // panel stays open; after the first countdown runs out only one "10 |" title exists, so no
        // second countdown began.
        run(steve, "telvaren");
        assertEquals("An event is already in progress.", last(steve.messages));
        run(steve, "telvaren panel");
        click(steve, 32, false);
        assertEquals("An event is already running!", last(steve.messages));
        assertEquals(PanelGUI.TITLE, steve.getOpenInventory().getOriginalTitle());
        tick(TO_ZERO - 30);
        assertEquals(1, steve.titles.stream().filter(t -> t.startsWith("10 |")).count());
    }

    @Test
    void themeNeedsAKnownName() {
        run(steve, "telvaren theme");
        assertEquals("Usage: /telvaren theme <COSMIC|STORM|INFERNO|NATURE|VOID|FROST>", last(steve.messages));
        run(steve, "telvaren theme lava");
        // The refusal is the next-to-last line, so the last message is skipped; the theme in
        // memory and on disk stays COSMIC.
        assertEquals("Unknown theme: lava", last(steve.messages.subList(0, steve.messages.size() - 1)));
        assertEquals(Theme.COSMIC, plugin.getThemeManager().getTheme());
        assertEquals("COSMIC", onDisk().getString("theme", null));
    }

    @Test
    void pvpNeedsOnOrOff() {
        run(steve, "telvaren pvp");
        assertEquals("Usage: /telvaren pvp <on|off>", last(steve.messages));
        run(steve, "telvaren pvp maybe");
        assertEquals("Usage: /telvaren pvp <on|off>", last(steve.messages));
        assertEquals(2, steve.messages.size());
        assertFalse(plugin.getPvpManager().isPvpEnabled());
    }

    @Test
    void onlyAPlayerHittingAPlayerIsStoppedWhilePvpIsOff() {
        // An anonymous Entity is not a Player, so hits from or to it are left alone; only Alex on
        // Steve is cancelled, with PvP off by default.
        Entity zombie = new Entity() {};
        assertTrue(hit(server.join("Alex"), steve));
        assertFalse(hit(zombie, steve));
        assertFalse(hit(steve, zombie));
    }

    @Test
    void countdownSecondsStayWithin3And60() {
        configure("countdown.seconds", 60);
        run(steve, "telvaren panel");
        // At 60 a left click adds nothing and at 3 a right click takes nothing, though the message
        // still reports the value.
        click(steve, 30, false);
        assertEquals(60, onDisk().getInt("countdown.seconds", 0));
        configure("countdown.seconds", 3);
        click(steve, 30, true);
        assertEquals(3, onDisk().getInt("countdown.seconds", 0));
        assertEquals("Countdown set to: 3s", last(steve.messages));
    }

    @Test
    void intensityCyclesLowMediumHighAndAnUnknownValueGoesToLow() {
        run(steve, "telvaren panel");
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // From the default HIGH each click moves to the next value, wrapping to LOW; an
            // unrecognised value also goes to LOW.
            click(steve, 28, false);
            seen.add(onDisk().getString("particles.intensity", null));
        }
        assertEquals(List.of("LOW", "MEDIUM", "HIGH"), seen);
        configure("particles.intensity", "ultra");
        click(steve, 28, false);
        assertEquals("LOW", onDisk().getString("particles.intensity", null));
    }

    @Test
    void disabledLaunchBorderAndGraceDoNothingAtZero() {
        configure("launch.enabled", false);
        configure("worldborder.enabled", false);
        configure("grace.enabled", false);
        run(steve, "telvaren");
        // Sixty ticks past zero, when grace would have begun: the start title still shows at index
        // 11, but no launch, effects, food, border change or grace bar follow.
        tick(TO_ZERO + 60);
        assertEquals("Void SMP HAS STARTED! | Survive. Conquer. Dominate.", steve.titles.get(11));
        assertEquals(0, steve.getVelocity().getY());
        assertTrue(steve.effects.isEmpty());
        assertNull(steve.getInventory().getItem(0));
        assertEquals(60_000_000, world().getWorldBorder().getSize());
        assertTrue(steve.bossBars.isEmpty());
        assertFalse(plugin.getGracePeriodManager().isActive());
    }

    @Test
    void messagesFillPlaceholdersAndTranslateColourCodes() {
        ConfigManager cfg = plugin.getConfigManager();
        configure("messages.test", "&a%smp% <smp> %online% %theme% &zx");
        // %smp% and <smp> both give the server name, %online% counts Steve alone and %theme% the
        // current theme; &a becomes §a while &z stays, z being no colour code. A missing key gives
        // a red notice naming it.
        assertEquals("§aVoid SMP Void SMP 1 COSMIC &zx", cfg.msg("test"));
        assertEquals("§cMissing message: nope", cfg.msg("nope"));
        for (String key : List.of("no-permission", "event-in-progress", "not-running", "event-stopped",
                "reloaded", "awakening-begin", "smp-started", "grace-warning", "grace-ended",
                "pvp-enabled", "pvp-disabled")) {
            assertFalse(cfg.msg(key).contains("Missing message"), key);
        }
    }

    @Test
    void particlesNeverDropUnderFourPointsAShape() {
        configure("particles.intensity", "LOW");
        server.setTPS(1);
        // At LOW and 1 TPS, tpsScale gives max(0.25, 1 / 20) = 0.25, yet the three spirals still
        // get 4 points each, 12 in all.
        int dust = dustFrom(() -> plugin.getCountdownManager().getParticleEngine()
            .spawnTripleSpiralVortex(world().getSpawnLocation(), Theme.COSMIC, 0, 1.0));
        assertEquals(3 * 4, dust);
        assertTrue(MathUtils.tpsScale(0) > 0);
        assertEquals(1.0, MathUtils.tpsScale(20));
    }

    @Test
    void shapesLieOnTheirHelixSphereAndCircle() {
        // t = 0.5 of height 18 gives y = 9; the angle 0.5 × 2.5 × 2π = 2.5π lands where π/2 does,
        // so cos is 0 and sin 1, putting the point at z = 4 on the radius-4 circle.
        Vector h = MathUtils.helix(0.5, 18, 4, 0, 2.5);
        assertEquals(9, h.getY(), 1e-9);
        assertEquals(4, Math.hypot(h.getX(), h.getZ()), 1e-9);
        assertEquals(1.0, h.getZ() / 4, 1e-9);
        assertVector(0, 5, 0, MathUtils.sphere(0, 1.0, 5));
        assertVector(5, 0, 0, MathUtils.sphere(Math.PI / 2, 0, 5));
        assertVector(-3, 2, 0, MathUtils.circle(Math.PI, 3, 2));
    }

    static void assertVector(double x, double y, double z, Vector v) {
        assertEquals(x, v.getX(), 1e-9);
        assertEquals(y, v.getY(), 1e-9);
        assertEquals(z, v.getZ(), 1e-9);
    }
}
