// Stand-in for the Paper API (not served here): the sound channels the plug-in plays on. Not part of the plug-in.
package org.bukkit;

public enum SoundCategory { MASTER }
