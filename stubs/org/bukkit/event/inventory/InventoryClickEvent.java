// Stand-in for the Paper API (not served here): a click on a slot of the inventory a player has
// open; cancelled, it moves no item. Not part of the plug-in.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {

    private final InventoryView view;
    private final int slot;
    private final boolean rightClick;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, int slot, boolean rightClick) {
        this.view = view;
        this.slot = slot;
        this.rightClick = rightClick;
    }

    public HumanEntity getWhoClicked() { return view.getPlayer(); }
    public InventoryView getView()     { return view; }
    public Inventory getInventory()    { return view.getTopInventory(); }
    public int getSlot()               { return slot; }
    public boolean isRightClick()      { return rightClick; }
    public ItemStack getCurrentItem()  { return view.getTopInventory().getItem(slot); }

    @Override public boolean isCancelled()             { return cancelled; }
    @Override public void setCancelled(boolean cancel) { cancelled = cancel; }
}
