// MMOItems stand-in: an MMOItem read off a stack for one use.
package net.Indyuce.mmoitems.api.item.mmoitem;

import io.lumine.mythic.lib.api.item.NBTItem;

public class VolatileMMOItem extends LiveMMOItem {
    private final NBTItem nbt;

    public VolatileMMOItem(NBTItem item) {
        super(item.getItem());
        nbt = item;
    }

    public NBTItem getNBT() { return nbt; }
}
