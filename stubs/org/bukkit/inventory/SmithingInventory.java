// Paper API stand-in: template, base and addition in slots 0 to 2, and the result.
package org.bukkit.inventory;

public class SmithingInventory extends Inventory {
    private ItemStack result;

    /**
     * Three slots only, so the result cannot be read as slot 3, unlike Bukkit.
     */
    public SmithingInventory() { super(3); }

    public ItemStack getResult() { return result; }

    public void setResult(ItemStack result) { this.result = result; }
}
