// Paper API stand-in: item slots; amount 0 is empty, and addItem does not merge stacks.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.IntStream;
import org.bukkit.entity.Player;

public class Inventory {
    private final ItemStack[] slots;
    private final List<Player> viewers = new ArrayList<>();

    public Inventory(int size) { slots = new ItemStack[size]; }

    public ItemStack getItem(int index) { return slots[index] == null || slots[index].getAmount() <= 0 ? null : slots[index]; }

    public void setItem(int index, ItemStack item) { slots[index] = item; }

    public ItemStack[] getContents() { return IntStream.range(0, slots.length).mapToObj(this::getItem).toArray(ItemStack[]::new); }

    public List<Player> getViewers() { return viewers; }

    /** Puts each item in the first empty slot; gives back, by argument index, what did not fit. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int free = 0;
            while (free < slots.length && getItem(free) != null) {
                free++;
            }
            if (free < slots.length) {
                // Stacks over the max size are not split, unlike Bukkit.
                slots[free] = items[i];
            } else {
                leftover.put(i, items[i]);
            }
        }
        return leftover;
    }
}
