// Stand-in for the Paper API (not served here): a click on a slot of the view a player has open,
// in the top inventory or in the player's own below it; cancelled, it moves no item. Not part of
// the plug-in.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {

    private final InventoryView view;
    private final int rawSlot;
    private final boolean rightClick;
    private boolean cancelled;

    /** The raw slot counts the top inventory's slots first, then the player's own. */
    public InventoryClickEvent(InventoryView view, int rawSlot, boolean rightClick) {
        this.view = view;
        this.rawSlot = rawSlot;
        this.rightClick = rightClick;
    }

    public HumanEntity getWhoClicked() { return view.getPlayer(); }
    public InventoryView getView()     { return view; }
    public Inventory getInventory()    { return view.getTopInventory(); }
    public int getRawSlot()            { return rawSlot; }
    public boolean isRightClick()      { return rightClick; }

    /** The slot within the inventory that was clicked. */
    public int getSlot() { return inTop() ? rawSlot : rawSlot - view.getTopInventory().getSize(); }

    public ItemStack getCurrentItem() {
        return (inTop() ? view.getTopInventory() : view.getPlayer().getInventory()).getItem(getSlot());
    }

    private boolean inTop() { return rawSlot < view.getTopInventory().getSize(); }

    @Override public boolean isCancelled()             { return cancelled; }
    @Override public void setCancelled(boolean cancel) { cancelled = cancel; }
}
