// Stand-in for the Paper API (not served here): an item's name, lore, flags and enchantments. Not
// part of the plug-in.
package org.bukkit.inventory.meta;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public class ItemMeta {

    private String displayName;
    private List<String> lore;
    private final Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private final Map<Enchantment, Integer> enchants = new EnumMap<>(Enchantment.class);

    public String getDisplayName()             { return displayName; }
    public void setDisplayName(String name)    { this.displayName = name; }
    public void setLore(List<String> lore)     { this.lore = lore; }
    public void addItemFlags(ItemFlag... more) { flags.addAll(List.of(more)); }

    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        return enchants.put(enchantment, level) == null;
    }
}
