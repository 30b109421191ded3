// Stand-in for the Paper API (not served here): the particle types the plug-in spawns and their
// dust data. Not part of the plug-in.
package org.bukkit;

public enum Particle {
    DUST, DUST_COLOR_TRANSITION, EXPLOSION_EMITTER;

    public static class DustOptions {
        private final Color color;
        private final float size;

        public DustOptions(Color color, float size) {
            this.color = color;
            this.size = size;
        }
    }

    public static class DustTransition extends DustOptions {
        private final Color toColor;

        public DustTransition(Color fromColor, Color toColor, float size) {
            super(fromColor, size);
            this.toColor = toColor;
        }
    }
}
