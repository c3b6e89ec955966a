// Paper API stand-in: enchantments, each for the kinds of item it fits.
package org.bukkit.enchantments;

import java.util.Arrays;
import org.bukkit.inventory.ItemStack;

public enum Enchantment {
    PROTECTION("_HELMET", "_CHESTPLATE", "_LEGGINGS", "_BOOTS"), SHARPNESS("_SWORD", "_AXE");

    private final String[] itemKinds;

    Enchantment(String... itemKinds) {
        this.itemKinds = itemKinds;
    }

    public boolean canEnchantItem(ItemStack item) {
        return Arrays.stream(itemKinds).anyMatch(item.getType().name()::endsWith);
    }
}
