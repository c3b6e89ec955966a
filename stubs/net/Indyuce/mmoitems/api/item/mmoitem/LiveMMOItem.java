// MMOItems stand-in: an MMOItem read off a copy of a stack.
package net.Indyuce.mmoitems.api.item.mmoitem;

import io.lumine.mythic.lib.api.item.NBTItem;
import net.Indyuce.mmoitems.ItemStats;
import net.Indyuce.mmoitems.api.Type;
import net.Indyuce.mmoitems.ItemStats.ItemStat;
import org.bukkit.inventory.ItemStack;

public class LiveMMOItem extends MMOItem {
    public LiveMMOItem(ItemStack item) {
        super(Type.get(NBTItem.get(item).getType()), NBTItem.get(item).getString("MMOITEMS_ITEM_ID"), item.getType());
        ItemStack copy = item.clone();
        name = copy.getItemMeta().customName();
        // Reads only three stats, where MMOItems's LiveMMOItem loads every stat the item carries.
        for (ItemStat<?> stat : new ItemStat<?>[] {ItemStats.UPGRADE, ItemStats.SOULBOUND, ItemStats.GEM_SOCKETS}) {
            if (copy.nbt.containsKey(stat.getNBTPath())) {
                data.put(stat, copy.nbt.get(stat.getNBTPath()));
            }
        }
    }
}
