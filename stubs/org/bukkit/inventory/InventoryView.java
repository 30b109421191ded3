// Stand-in for the Paper API (not served here): an inventory as one player has it open. Not part
// of the plug-in.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.entity.Player;

public class InventoryView {

    private final Player player;
    private final Inventory top;

    public InventoryView(Player player, Inventory top) {
        this.player = player;
        this.top = top;
    }

    public Player getPlayer()          { return player; }
    public Inventory getTopInventory() { return top; }
    public String getOriginalTitle()   { return top.title; }
    public Component title()           { return LegacyComponentSerializer.legacySection().deserialize(top.title); }
}
