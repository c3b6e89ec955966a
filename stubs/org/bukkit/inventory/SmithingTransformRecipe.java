// Paper API stand-in: a smithing recipe.
package org.bukkit.inventory;

import org.bukkit.NamespacedKey;

public record SmithingTransformRecipe(NamespacedKey getKey, ItemStack result, RecipeChoice template, RecipeChoice base, RecipeChoice addition) {
    public ItemStack getResult() { return result.clone(); }
}
