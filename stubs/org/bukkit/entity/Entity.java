// Stand-in for the Paper API (not served here): anything in a world that can be hurt. Not part of
// the plug-in.
package org.bukkit.entity;

public abstract class Entity {}
