// Stand-in for the Paper API (not served here): a task on the scheduler, which may be cancelled.
// Not part of the plug-in.
package org.bukkit.scheduler;

public class BukkitTask {

    final Runnable runnable;
    final long period;
    long nextRun;
    private boolean cancelled;

    BukkitTask(Runnable runnable, long nextRun, long period) {
        this.runnable = runnable;
        this.nextRun = nextRun;
        this.period = period;
    }

    public void cancel()         { cancelled = true; }
    public boolean isCancelled() { return cancelled; }
}
