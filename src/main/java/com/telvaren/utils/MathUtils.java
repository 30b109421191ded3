package com.telvaren.utils;

import org.bukkit.util.Vector;

/**
 * Shape geometry for the particle engine. Each shape method returns an offset from the shape's
 * centre, with y pointing up.
 */
public final class MathUtils {

    private MathUtils() {}

    /**
     * A point on a helix rising from the centre: t runs 0 to 1 up the height, turning the given
     * number of full turns, starting at offset radians.
     */
    public static Vector helix(double t, double height, double radius, double offset, double turns) {
        double angle = offset + t * turns * 2 * Math.PI;
        return new Vector(radius * Math.cos(angle), t * height, radius * Math.sin(angle));
    }

    /**
     * A point on a sphere's surface: theta runs from the top (0) to the bottom (pi), phi around
     * the vertical axis.
     */
    public static Vector sphere(double theta, double phi, double radius) {
        return new Vector(radius * Math.sin(theta) * Math.cos(phi),
                          radius * Math.cos(theta),
                          radius * Math.sin(theta) * Math.sin(phi));
    }

    /** A point on a horizontal circle at height y. */
    public static Vector circle(double angle, double radius, double y) {
        return new Vector(radius * Math.cos(angle), y, radius * Math.sin(angle));
    }

    /**
     * Particle multiplier for the server's TPS: 1.0 at a full 20 TPS, falling in step with the TPS,
     * but never under 0.25, so shapes stay visible on a struggling server.
     */
    public static double tpsScale(double tps) {
        return Math.max(0.25, Math.min(1.0, tps / 20.0));
    }
}
