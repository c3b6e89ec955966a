// Paper API stand-in: the preview of a smithing table's result.
package org.bukkit.event.inventory;

import java.util.List;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.SmithingInventory;

public record PrepareSmithingEvent(SmithingInventory getInventory) {
    public List<Player> getViewers() { return getInventory.getViewers(); }

    public void setResult(ItemStack result) { getInventory.setResult(result); }
}
