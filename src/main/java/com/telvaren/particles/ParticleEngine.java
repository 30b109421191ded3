/*
 * Draws theme-coloured dust shapes as offsets from a centre location: spirals, spheres, rings, a
 * double helix, a tapering cylinder and ground rings. Each shape gets its points from MathUtils
 * and places them through spawn or spawnTransition, which add each offset to the centre's
 * coordinates. Point counts pass through scale, so the configured intensity and, in adaptive mode,
 * server TPS set how dense a frame is. Callers animate the rotating shapes by passing a rising
 * rotTick. The two expanding effects schedule their own later frames through the Bukkit scheduler.
 */
package com.telvaren.particles;

import com.telvaren.TelvaRen;
import com.telvaren.themes.Theme;
import com.telvaren.utils.MathUtils;

import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.util.Vector;

/**
 * Core particle engine. Draws themed dust shapes around a centre location,
 * with point counts scaled by the configured intensity.
 */
public class ParticleEngine {

    /**
     * Supplies the config (intensity, adaptive mode), the TPS reading and the scheduler used by
     * the expanding effects.
     */
    private final TelvaRen plugin;
    private final Random rng = new Random();

    public ParticleEngine(TelvaRen plugin) {
        this.plugin = plugin;
    }

    // ─────────────────────────────────────────────────────────────────────────
    // TRIPLE-SPIRAL VORTEX
    // Three intertwined spirals rising upward.
    // ─────────────────────────────────────────────────────────────────────────
    public void spawnTripleSpiralVortex(Location center, Theme theme, int rotTick, double heightMult) {
        World w = center.getWorld();
        // A location with no world draws nothing; every shape method starts with this guard.
        if (w == null) return;

        // At full intensity each spiral gets 28 points, 84 in all; LOW gives 11 each (28 x 0.4 =
        // 11.2).
        int pointsPerSpiral = scale(28);
        double height = 18 * heightMult;
        double radius = 4.0;

        for (int spiral = 0; spiral < 3; spiral++) {
            // Spirals sit 120 degrees apart and all turn 6 degrees per rotTick, so rotTick 15
            // turns the whole vortex 90 degrees.
            double offset = spiral * (2 * Math.PI / 3) + Math.toRadians(rotTick * 6);
            Particle.DustOptions dust = spiral == 0 ? theme.primaryDust(1.4f)
                    : spiral == 1 ? theme.secondaryDust(1.2f) : theme.accentDust(1.0f);

            for (int i = 0; i < pointsPerSpiral; i++) {
                // t runs from 0 up to but not including 1, so the last point falls just short of
                // the helix end.
                double t = (double) i / pointsPerSpiral;
                Vector v = MathUtils.helix(t, height, radius, offset, 2.5);
                spawn(w, center, v, Particle.DUST, dust);

                // Every fourth point also gets a colour-fading particle at the same spot, 7 per
                // spiral when there are 28 points.
                if (i % 4 == 0) {
                    spawnTransition(w, center, v, theme.primaryToSecondaryTransition(1.2f));
                }
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // HOLLOW SPHERE
    // Sphere with only the outer surface – creates a dome appearance.
    // ─────────────────────────────────────────────────────────────────────────
    public void spawnHollowSphere(Location center, Theme theme, double radius) {
        World w = center.getWorld();
        if (w == null) return;

        // Each count is scaled separately; 16 by 24 gives 384 surface points at full intensity.
        int thetaSteps = scale(16);
        int phiSteps   = scale(24);

        for (int ti = 0; ti < thetaSteps; ti++) {
            // theta covers 0 to pi and phi 0 to 2 pi, both excluding the end value, so phi never
            // repeats its starting angle.
            double theta = Math.PI * ti / thetaSteps;
            for (int pi = 0; pi < phiSteps; pi++) {
                double phi = 2 * Math.PI * pi / phiSteps;
                Vector v = MathUtils.sphere(theta, phi, radius);
                // Colour follows the theta row, cycling primary, secondary, accent every three
                // rows.
                Particle.DustOptions dust = (ti % 3 == 0) ? theme.primaryDust(1.5f)
                        : (ti % 3 == 1) ? theme.secondaryDust(1.2f) : theme.accentDust(1.0f);
                spawn(w, center, v, Particle.DUST, dust);

                if (pi % 4 == 0) {
                    spawnTransition(w, center, v, theme.secondaryToAccentTransition(1.3f));
                }
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // EXPANDING SPHERE BURST
    // Sphere that grows outward.
    // ─────────────────────────────────────────────────────────────────────────
    public void spawnExpandingSphereBurst(Location center, Theme theme) {
        World w = center.getWorld();
        if (w == null) return;

        // Ten spheres of radius 2, 4, ... 20 are queued at r / 2 ticks, delays 1 to 10, so the
        // shell grows 2 units per tick.
        for (int r = 2; r <= 20; r += 2) {
            double radius = r;
            plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
                // Each scheduled sphere repeats the world check and computes its point counts when
                // it runs.
                spawnHollowSphere(center, theme, radius);
            }, r / 2);
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // MULTI-LAYER ORBIT RINGS
    // Stacked rings orbiting at different heights, alternating direction.
    // ─────────────────────────────────────────────────────────────────────────
    public void spawnOrbitRings(Location center, Theme theme, int numRings, int rotTick) {
        World w = center.getWorld();
        if (w == null) return;

        // All rings share one point count, so outer rings are sparser.
        int pointsPerRing = scale(36);

        for (int ring = 0; ring < numRings; ring++) {
            // Each ring climbs 4.5 and widens 3: ring 0 sits at height 2 with radius 5, ring 2 at
            // height 11 with radius 11.
            double height  = ring * 4.5 + 2;
            double radius  = 5.0 + ring * 3.0;
            // Even rings turn one way and odd rings the other, 5 degrees per rotTick.
            int direction  = ring % 2 == 0 ? 1 : -1;
            Particle.DustOptions dust = (ring % 3 == 0) ? theme.primaryDust(1.3f)
                    : (ring % 3 == 1) ? theme.accentDust(1.1f) : theme.secondaryDust(1.0f);

            for (int p = 0; p < pointsPerRing; p++) {
                double angle = Math.toRadians(p * (360.0 / pointsPerRing) + rotTick * 5 * direction);
                // A sine ripple of amplitude 0.8 shifts point height; its phase advances 10
                // degrees per point and 3 per rotTick, so the ripple travels round the ring.
                double wave  = Math.sin(Math.toRadians(p * 10 + rotTick * 3)) * 0.8;
                Vector v = MathUtils.circle(angle, radius, height + wave);
                spawn(w, center, v, Particle.DUST, dust);
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // DNA HELIX
    // Double-strand helix with crossbeams.
    // ─────────────────────────────────────────────────────────────────────────
    public void spawnDNAHelix(Location center, Theme theme, int rotTick) {
        World w = center.getWorld();
        if (w == null) return;

        int points = scale(30);
        double height = 20.0;
        double radius = 3.5;
        double rotOffset = Math.toRadians(rotTick * 4);

        for (int strand = 0; strand < 2; strand++) {
            // The strands are half a turn apart and rotate together at 4 degrees per rotTick.
            double strandOffset = strand * Math.PI + rotOffset;
            Particle.DustOptions dust = (strand == 0) ? theme.primaryDust(1.3f) : theme.secondaryDust(1.3f);

            for (int i = 0; i < points; i++) {
                double t = (double) i / points;
                Vector v = MathUtils.helix(t, height, radius, strandOffset, 2.0);
                spawn(w, center, v, Particle.DUST, dust);

                // Cross-bridges every 4 points
                if (i % 4 == 0) {
                    // v is this strand's point and v2 the opposite strand at the same height. The
                    // bridge includes both ends, 7 points in all.
                    Vector v2 = MathUtils.helix(t, height, radius, strandOffset + Math.PI, 2.0);
                    int crossPoints = 6;
                    for (int c = 0; c <= crossPoints; c++) {
                        // frac steps 0, 1/6, ... 1, blending linearly from v to v2; c = 3 gives
                        // the midpoint.
                        double frac = (double) c / crossPoints;
                        // The clones matter because Vector.multiply and add change the vector in
                        // place, and v is reused afterwards.
                        Vector cross = v.clone().multiply(1 - frac).add(v2.clone().multiply(frac));
                        spawn(w, center, cross, Particle.DUST, theme.accentDust(0.9f));
                    }
                }
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // VORTEX CYLINDER
    // Tall narrowing cylinder with spinning particles.
    // ─────────────────────────────────────────────────────────────────────────
    public void spawnVortexCylinder(Location center, Theme theme, int rotTick) {
        World w = center.getWorld();
        if (w == null) return;

        int layers    = 18;
        double maxRadius = 7.0;

        for (int h = 0; h < layers; h++) {
            double t      = (double) h / layers;
            // narrowing falls from 1 at layer 0 to about 0.34 at layer 17, shrinking the radius
            // from 7 to roughly 2.4.
            double narrowing = 1.0 - (t * 0.65); // gradual narrowing
            double radius = maxRadius * narrowing;
            // Points follow the radius: 28 at the base and 12 at the top layer (24 x 0.339 + 4 =
            // 12.1), before intensity scaling.
            int points    = scale((int)(24 * narrowing + 4));
            Particle.DustOptions dust = (h % 3 == 0) ? theme.primaryDust(1.4f)
                    : (h % 3 == 1) ? theme.secondaryDust(1.1f) : theme.accentDust(0.9f);

            for (int p = 0; p < points; p++) {
                // Each layer is twisted 15 degrees from the one below, and the whole stack spins
                // 12 degrees per rotTick.
                double angle = Math.toRadians(p * (360.0 / points) + rotTick * 12 + h * 15);
                Vector v = MathUtils.circle(angle, radius, h * 1.1);
                spawn(w, center, v, Particle.DUST, dust);

                // Fading particles appear only in layers 0 to 8, where t < 0.5, on every fifth
                // point.
                if (p % 5 == 0 && t < 0.5) {
                    spawnTransition(w, center, v, theme.primaryToSecondaryTransition(1.0f));
                }
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // GROUND SHOCKWAVE RING
    // Ring on the ground.
    // ─────────────────────────────────────────────────────────────────────────
    public void spawnGroundShockwave(Location center, Theme theme, double radius) {
        World w = center.getWorld();
        if (w == null) return;

        // 72 points at full intensity, 28 on LOW.
        int points = scale(72);

        for (int p = 0; p < points; p++) {
            double angle = 2 * Math.PI * p / points;
            Vector v = MathUtils.circle(angle, radius, 0.15);
            spawn(w, center, v, Particle.DUST, theme.primaryDust(1.0f));

            // Every fourth point gets a second, accent particle 0.4 above it, at height 0.55.
            if (p % 4 == 0) {
                spawn(w, center, v.clone().add(new Vector(0, 0.4, 0)), Particle.DUST, theme.accentDust(0.8f));
            }
        }
    }

    public void spawnExpandingShockwave(Location center, Theme theme, int maxRadius) {
        World w = center.getWorld();
        if (w == null) return;
        // Rings of radius 2, 4, ... start r / 2 ticks later; an odd maxRadius stops at the even
        // value below it, and a maxRadius under 2 schedules nothing.
        for (int r = 2; r <= maxRadius; r += 2) {
            double radius = r;
            plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
                spawnGroundShockwave(center, theme, radius);
            }, r / 2);
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // INTERNAL HELPERS
    // ─────────────────────────────────────────────────────────────────────────

    private void spawn(World w, Location center, Vector offset,
                       Particle particle, Particle.DustOptions dust) {
        // A count of 0 with zero offsets and speed places one motionless particle at centre plus
        // offset; the centre's rotation is ignored.
        w.spawnParticle(particle,
                center.getX() + offset.getX(),
                center.getY() + offset.getY(),
                center.getZ() + offset.getZ(),
                0, 0, 0, 0, 0, dust);
    }

    private void spawnTransition(World w, Location center, Vector offset, Particle.DustTransition tr) {
        // Placed the same way as spawn, but the particle fades between the transition's two
        // colours.
        w.spawnParticle(Particle.DUST_COLOR_TRANSITION,
                center.getX() + offset.getX(),
                center.getY() + offset.getY(),
                center.getZ() + offset.getZ(),
                0, 0, 0, 0, 0, tr);
    }

    /** Scale a base count by the configured intensity. */
    private int scale(int base) {
        double mult;
        // The match is case-sensitive: "LOW" gives 0.4, "MEDIUM" 0.7, and any other string gives
        // 1.0.
        switch (plugin.getConfigManager().getParticleIntensity()) {
            case "LOW"    -> mult = 0.4;
            case "MEDIUM" -> mult = 0.7;
            default       -> mult = 1.0;
        }
        // Adaptive mode: also scale based on TPS
        if (plugin.getConfigManager().isAdaptiveMode()) {
            // The first entry of the server's TPS array goes to MathUtils.tpsScale, and its factor
            // multiplies the intensity factor.
            double tps = plugin.getServer().getTPS()[0];
            mult *= MathUtils.tpsScale(tps);
        }
        // The result is truncated and never below 4: base 16 on LOW gives 6, and base 4 on LOW
        // gives 4, not 1.
        return Math.max(4, (int)(base * mult));
    }
}
