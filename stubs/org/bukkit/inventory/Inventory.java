// Stand-in for the Paper API (not served here): a row of item slots with a title. Not part of the
// plug-in.
package org.bukkit.inventory;

public class Inventory {

    private final ItemStack[] items;
    final String title;

    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() { return items.length; }

    /** The item in the slot, or null when it is empty or past the end. */
    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < items.length ? items[slot] : null;
    }

    public void setItem(int slot, ItemStack item) { items[slot] = item; }

    /** Each item goes into the first empty slot; what does not fit is dropped. */
    public void addItem(ItemStack... stacks) {
        for (ItemStack stack : stacks) {
            for (int i = 0; i < items.length; i++) {
                if (items[i] == null) { items[i] = stack; break; }
            }
        }
    }
}
