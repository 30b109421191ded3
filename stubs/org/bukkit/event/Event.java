// Stand-in for the Paper API (not served here): the base of every event. Not part of the plug-in.
package org.bukkit.event;

public abstract class Event {}
