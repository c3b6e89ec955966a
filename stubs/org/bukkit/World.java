// Paper API stand-in: a world that keeps the items dropped in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.inventory.ItemStack;

public class World {
    public final List<Drop> drops = new ArrayList<>();

    /**
     * Returns nothing, where Bukkit gives back the dropped Item entity.
     */
    public void dropItem(Location location, ItemStack item) {
        drops.add(new Drop(location, item));
    }

    public record Drop(Location location, ItemStack item) {
    }
}
