// Paper API stand-in: a click in an inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public record InventoryClickEvent(Inventory getInventory, InventoryType.SlotType getSlotType, Player getWhoClicked) {
}
