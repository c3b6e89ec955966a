// Paper API stand-in: an armour trim.
package org.bukkit.inventory.meta.trim;

import java.io.Serializable;

public record ArmorTrim(String material, String pattern) implements Serializable {
}
