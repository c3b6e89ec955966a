// Paper API stand-in: the materials in use here.
package org.bukkit;

import java.util.Arrays;
import java.util.Locale;

public enum Material {
    NETHERITE_UPGRADE_SMITHING_TEMPLATE, DIAMOND_SWORD, NETHERITE_SWORD, DIAMOND_CHESTPLATE, NETHERITE_CHESTPLATE,
    NETHERITE_INGOT, DIAMOND, EMERALD, PAPER, STONE;

    /** Ignores case and a "minecraft:" prefix; null when there is none. */
    public static Material matchMaterial(String name) {
        // Unlike Bukkit, spaces are not turned into underscores.
        String wanted = name.toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", "");
        return Arrays.stream(values()).filter(material -> material.name().equals(wanted)).findFirst().orElse(null);
    }
}
