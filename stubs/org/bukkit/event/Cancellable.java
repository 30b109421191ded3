// Stand-in for the Paper API (not served here): an event a listener may cancel. Not part of the
// plug-in.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();
    void setCancelled(boolean cancel);
}
