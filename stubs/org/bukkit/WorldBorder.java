// Stand-in for the Paper API (not served here): a world border that records its centre, its size
// and how many seconds the last resize was animated over. Not part of the plug-in.
package org.bukkit;

public class WorldBorder {

    private double centerX, centerZ;
    private double size = 60_000_000;
    private long animationSeconds;

    public void setCenter(double x, double z) {
        centerX = x;
        centerZ = z;
    }

    public void setSize(double newSize) { setSize(newSize, 0); }

    public void setSize(double newSize, long seconds) {
        size = newSize;
        animationSeconds = seconds;
    }

    public double getSize()           { return size; }
    public long getAnimationSeconds() { return animationSeconds; }

    @Override
    public String toString() {
        return "centre (" + centerX + ", " + centerZ + ") size " + size + " over " + animationSeconds + " s";
    }
}
