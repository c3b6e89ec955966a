// Paper API stand-in: what a recipe slot accepts.
package org.bukkit.inventory;

import org.bukkit.Material;

public interface RecipeChoice {
    record MaterialChoice(Material material) implements RecipeChoice {
    }

    record ExactChoice(ItemStack itemStack) implements RecipeChoice {
    }
}
