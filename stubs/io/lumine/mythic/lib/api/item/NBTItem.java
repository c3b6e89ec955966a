// MythicLib stand-in: reads the tags kept on an item; an empty slot has none.
package io.lumine.mythic.lib.api.item;

import org.bukkit.inventory.ItemStack;

public class NBTItem {
    private final ItemStack item;

    private NBTItem(ItemStack item) {
        this.item = item;
    }

    public static NBTItem get(ItemStack item) {
        return new NBTItem(item);
    }

    public boolean hasType() {
        return item != null && item.nbt.containsKey("MMOITEMS_ITEM_TYPE");
    }

    public String getType() {
        return getString("MMOITEMS_ITEM_TYPE");
    }

    public String getString(String path) {
        return item == null ? "" : String.valueOf(item.nbt.getOrDefault(path, ""));
    }

    public ItemStack getItem() {
        return item;
    }
}
