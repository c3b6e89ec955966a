// Paper API stand-in: a click in an inventory, which a listener may cancel.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent {
    private final Inventory inventory;
    private final InventoryType.SlotType slotType;
    private final Player whoClicked;
    private boolean cancelled;

    public InventoryClickEvent(Inventory inventory, InventoryType.SlotType slotType, Player whoClicked) {
        this.inventory = inventory;
        this.slotType = slotType;
        this.whoClicked = whoClicked;
    }

    public Inventory getInventory() { return inventory; }

    public InventoryType.SlotType getSlotType() { return slotType; }

    public Player getWhoClicked() { return whoClicked; }

    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
