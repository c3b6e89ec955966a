// Paper API stand-in: enchantments, each for the kinds of item it fits.
package org.bukkit.enchantments;

import java.util.function.Predicate;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ArmorMeta;

public enum Enchantment {
    PROTECTION(item -> item.getItemMeta() instanceof ArmorMeta), SHARPNESS(item -> item.getType().name().matches(".*_(SWORD|AXE)"));

    private final Predicate<ItemStack> fits;

    Enchantment(Predicate<ItemStack> fits) {
        this.fits = fits;
    }

    public boolean canEnchantItem(ItemStack item) {
        return fits.test(item);
    }
}
