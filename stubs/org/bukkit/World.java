// Stand-in for the Paper API (not served here): a world that records its weather, its border,
// lightning strikes and particle counts by type, and passes sounds to the players in it. Not part
// of the plug-in.
package org.bukkit;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class World {

    private final String name;
    private final Location spawn;
    private final WorldBorder border = new WorldBorder();
    private boolean storm, thundering;

    /** What the world has shown: lightning strikes, and particles counted by type. */
    public int lightningStrikes;
    public final Map<Particle, Integer> particles = new EnumMap<>(Particle.class);

    public World(String name) {
        this.name = name;
        this.spawn = new Location(this, 0, 64, 0);
    }

    public String getName()               { return name; }
    public Location getSpawnLocation()    { return spawn.clone(); }
    public WorldBorder getWorldBorder()   { return border; }
    public boolean hasStorm()             { return storm; }
    public boolean isThundering()         { return thundering; }
    public void setStorm(boolean storm)   { this.storm = storm; }
    public void setThundering(boolean on) { this.thundering = on; }

    public void strikeLightningEffect(Location loc) { lightningStrikes++; }

    public void spawnParticle(Particle particle, Location loc, int count,
                              double offsetX, double offsetY, double offsetZ, double extra) {
        countParticles(particle, count);
    }

    public <T> void spawnParticle(Particle particle, double x, double y, double z, int count,
                                  double offsetX, double offsetY, double offsetZ, double extra, T data) {
        countParticles(particle, count);
    }

    /** Every player is in this one world and hears it. */
    public void playSound(Location loc, Sound sound, SoundCategory category, float volume, float pitch) {
        for (Player p : Bukkit.getOnlinePlayers()) p.playSound(loc, sound, category, volume, pitch);
    }

    private void countParticles(Particle particle, int count) {
        // A count of 0 still shows one particle, placed exactly.
        particles.merge(particle, Math.max(1, count), Integer::sum);
    }
}
