// Stand-in for the Paper API (not served here): an entity that can click inventories. Not part of
// the plug-in.
package org.bukkit.entity;

public abstract class HumanEntity extends Entity {}
