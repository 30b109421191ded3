// Stand-in for the Paper API (not served here): a player, who records what the client would show
// (chat, titles, boss bars, sounds, inventories) and what was done to them (velocity, rotation,
// potion effects, items, damage). Ops have every permission. Not part of the plug-in.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.kyori.adventure.title.Title;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class Player extends HumanEntity implements CommandSender, Audience {

    private final String name;
    private final Location location;
    private final Inventory inventory = new Inventory(36, "Inventory");
    private InventoryView openInventory;
    private boolean op;
    private double health = 20;
    private Vector velocity = new Vector(0, 0, 0);

    /** What the client was shown; titles as "title | subtitle" without colour codes. */
    public final List<String> messages = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();
    public final Set<BossBar> bossBars = new LinkedHashSet<>();
    public final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public String getName()                      { return name; }
    @Override public boolean hasPermission(String permission) { return op; }
    public boolean isOp()                        { return op; }
    public void setOp(boolean op)                { this.op = op; }
    public boolean isOnline()                    { return Bukkit.getOnlinePlayers().contains(this); }
    public Location getLocation()                { return location.clone(); }
    public Vector getVelocity()                  { return velocity; }
    public void setVelocity(Vector velocity)     { this.velocity = velocity; }
    public double getHealth()                    { return health; }
    /**
     * Here damage only lowers health, floored at 0, with no armour, damage event or death, unlike
     * Paper, which fires an event and kills the player at zero health.
     */
    public void damage(double amount)            { health = Math.max(0, health - amount); }
    public Inventory getInventory()              { return inventory; }
    public InventoryView getOpenInventory()      { return openInventory; }

    public void setRotation(float yaw, float pitch) {
        location.setYaw(yaw);
        location.setPitch(pitch);
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    /**
     * No InventoryOpenEvent fires here and the open cannot be cancelled, unlike Paper, where a
     * cancelled open gives null.
     */
    public InventoryView openInventory(Inventory inv) {
        openInventory = new InventoryView(this, inv);
        show("opens inventory: " + ChatColor.stripColor(openInventory.getOriginalTitle()));
        return openInventory;
    }

    /**
     * No InventoryCloseEvent fires in this stub, unlike Paper.
     */
    public void closeInventory() {
        if (openInventory == null) return;
        openInventory = null;
        show("closes inventory");
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        show("chat: " + ChatColor.stripColor(message));
    }

    public void playSound(Location loc, Sound sound, float volume, float pitch) {
        playSound(loc, sound, SoundCategory.MASTER, volume, pitch);
    }

    public void playSound(Location loc, Sound sound, SoundCategory category, float volume, float pitch) {
        sounds.add(sound);
        show("hears " + sound);
    }

    @Override
    public void showTitle(Title title) {
        String shown = plain(title.title()) + " | " + plain(title.subtitle());
        titles.add(shown);
        show("title: " + shown);
    }

    @Override
    public void showBossBar(BossBar bar) {
        if (bossBars.add(bar)) show("boss bar shown: " + plain(bar.name()));
    }

    @Override
    public void hideBossBar(BossBar bar) {
        if (bossBars.remove(bar)) show("boss bar hidden: " + plain(bar.name()));
    }

    /** A component as the text a player reads, without colours. */
    public static String plain(Component component) {
        return ChatColor.stripColor(LegacyComponentSerializer.legacySection().serialize(component));
    }

    private void show(String what) { Bukkit.getServer().log("[" + name + "] " + what); }
}
