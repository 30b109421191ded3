// Stand-in for the Paper API (not served here): an RGB colour. Not part of the plug-in.
package org.bukkit;

public final class Color {

    private final int red, green, blue;

    private Color(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public static Color fromRGB(int red, int green, int blue) { return new Color(red, green, blue); }
}
