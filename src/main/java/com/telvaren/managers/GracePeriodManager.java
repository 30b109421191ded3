package com.telvaren.managers;

import com.telvaren.TelvaRen;

import java.util.List;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * Grace Period Manager
 *
 * Runs the grace period as a self-contained task with an optional
 * BossBar. It finishes its full duration on its own unless
 * cleanup() is called.
 */
public class GracePeriodManager {

    private final TelvaRen plugin;
    private BossBar bossBar;
    private BukkitTask task;

    // Total seconds at grace start — used for bossbar progress %
    private int totalSeconds;

    public GracePeriodManager(TelvaRen plugin) {
        this.plugin = plugin;
    }

    // ── Public queries ────────────────────────────────────────

    public boolean isActive() {
        // Simply reflects whether our Java task is running
        // Reset only by endGrace() or cleanup()
        return task != null;
    }

    // ── Start ─────────────────────────────────────────────────

    public void start() {
        // Clean up any previous instance (e.g. if called twice)
        cleanup();

        // cleanup() runs before this check, so a disabled grace still removes a previous bar and
        // task.
        if (!plugin.getConfigManager().isGraceEnabled()) {
            return;
        }

        if (plugin.getConfigManager().isGraceDisablesPvp()) {
            plugin.getPvpManager().disablePvP();
        }

        // With 0 minutes the first tick ends grace. There, -1/0 gives -Infinity, which is clamped
        // to 0 progress.
        totalSeconds = plugin.getConfigManager().getGraceDurationMinutes() * 60;
        List<Integer> warnMinutes = plugin.getConfigManager().getGraceWarnMinutes();

        // ── BossBar ──────────────────────────────────────────
        if (plugin.getConfigManager().isGraceBossbar()) {
            bossBar = BossBar.bossBar(
                buildBarTitle(totalSeconds),
                1.0f,                          // full at start
                BossBar.Color.RED,
                BossBar.Overlay.NOTCHED_10
            );
            for (Player p : Bukkit.getOnlinePlayers()) {
                p.showBossBar(bossBar);
            }
        }

        // ── Countdown Task ───────────────────────────────────
        final int[] remaining = {totalSeconds};

        task = new BukkitRunnable() {
            @Override
            public void run() {
                // Decremented before display, so the first update, one second in, shows total
                // minus one.
                remaining[0]--;

                // Update bossbar smoothly
                if (bossBar != null) {
                    // For example, 300 of 600 seconds left gives 0.5.
                    float progress = Math.max(0f, Math.min(1f,
                        (float) remaining[0] / totalSeconds));
                    bossBar.progress(progress);
                    bossBar.name(buildBarTitle(remaining[0]));

                    // Re-show to players who joined since last tick
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.showBossBar(bossBar);
                    }
                }

                // Warning broadcasts at configured minute marks
                if (remaining[0] > 0 && remaining[0] % 60 == 0) {
                    int remMins = remaining[0] / 60;
                    if (warnMinutes.contains(remMins)) {
                        Bukkit.broadcastMessage(
                            plugin.getConfigManager().msg("grace-warning")
                                .replace("%minutes%", String.valueOf(remMins)
                            )
                        );
                    }
                }

                // Grace period ended
                if (remaining[0] <= 0) {
                    // endGrace() clears the task handle, so isActive() is false before the cancel.
                    // PvP is always enabled here, even if grace did not disable it.
                    endGrace();
                    cancel();
                }
            }
        }.runTaskTimer(plugin, 20L, 20L); // repeat every 1 second
    }

    // ── Late join support ─────────────────────────────────────

    /**
     * Shows the current bossbar to the player, if there is one.
     */
    public void showBarToPlayer(Player player) {
        if (bossBar != null) {
            player.showBossBar(bossBar);
        }
    }

    // ── End ───────────────────────────────────────────────────

    private void endGrace() {
        task = null; // mark inactive so isActive() returns false

        plugin.getPvpManager().enablePvP();
        Bukkit.broadcastMessage(plugin.getConfigManager().msg("grace-ended"));

        if (bossBar != null) {
            for (Player p : Bukkit.getOnlinePlayers()) {
                p.hideBossBar(bossBar);
            }
            bossBar = null;
        }
    }

    // ── Cleanup ───────────────────────────────────────────────

    public void cleanup() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (bossBar != null) {
            for (Player p : Bukkit.getOnlinePlayers()) {
                p.hideBossBar(bossBar);
            }
            bossBar = null;
        }
    }

    // ── Helpers ───────────────────────────────────────────────

    private Component buildBarTitle(int secsLeft) {
        // Formats as m:ss. For example, 125 seconds shows [2:05].
        int m = secsLeft / 60;
        int s = secsLeft % 60;
        return Component.text("⚔ Grace Period — PvP Disabled  ", NamedTextColor.GOLD)
            .decorate(TextDecoration.BOLD)
            .append(Component.text(
                String.format("[%d:%02d]", m, s),
                NamedTextColor.WHITE
            ).decoration(TextDecoration.BOLD, false));
    }
}
