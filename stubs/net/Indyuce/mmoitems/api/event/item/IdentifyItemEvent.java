// MMOItems stand-in: a player identifying an item with a consumable.
package net.Indyuce.mmoitems.api.event.item;

import io.lumine.mythic.lib.api.item.NBTItem;
import net.Indyuce.mmoitems.api.item.mmoitem.VolatileMMOItem;
import org.bukkit.entity.Player;

/**
 * Unlike MMOItems's IdentifyItemEvent, a cancellable Bukkit event, this stub extends no event
 * class.
 */
public class IdentifyItemEvent {
    private final Player player;
    private final VolatileMMOItem consumable;
    private final NBTItem unidentifiedItem;
    private boolean cancelled;

    public IdentifyItemEvent(Player player, VolatileMMOItem consumable, NBTItem unidentifiedItem) {
        this.player = player;
        this.consumable = consumable;
        this.unidentifiedItem = unidentifiedItem;
    }

    public Player getPlayer() { return player; }

    public VolatileMMOItem getConsumable() { return consumable; }

    public NBTItem getUnidentifiedItem() { return unidentifiedItem; }

    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
