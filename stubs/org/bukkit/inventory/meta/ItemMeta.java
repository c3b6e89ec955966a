// Paper API stand-in: custom name (kept as JSON so that it serializes) and enchantments.
package org.bukkit.inventory.meta;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;
import org.bukkit.enchantments.Enchantment;

public class ItemMeta implements Cloneable, Serializable {
    private String customName;
    private LinkedHashMap<Enchantment, Integer> enchants = new LinkedHashMap<>();

    public boolean hasDisplayName() { return customName != null; }

    public boolean hasCustomName() { return customName != null; }

    public Component customName() { return customName == null ? null : GsonComponentSerializer.gson().deserialize(customName); }

    public void customName(Component name) { customName = name == null ? null : GsonComponentSerializer.gson().serialize(name); }

    public boolean hasEnchants() { return !enchants.isEmpty(); }

    public Map<Enchantment, Integer> getEnchants() { return new LinkedHashMap<>(enchants); }

    /**
     * Ignores the restriction flag and always returns true, while Bukkit refuses a level outside
     * the enchantment's range unless the flag is set, and returns whether anything changed.
     */
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        enchants.put(enchantment, level);
        return true;
    }

    public void removeEnchantments() { enchants.clear(); }

    public boolean isEmpty() { return customName == null && enchants.isEmpty(); }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.enchants = new LinkedHashMap<>(enchants);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
