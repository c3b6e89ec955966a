// Paper API stand-in: the kinds of inventory slot.
package org.bukkit.event.inventory;

public final class InventoryType {
    public enum SlotType {
        RESULT, CRAFTING
    }
}
