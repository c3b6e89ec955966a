// MMOItems stand-in: the plugin "MMOItems", with the items the host registers.
package net.Indyuce.mmoitems;

import java.util.HashMap;
import java.util.Map;
import net.Indyuce.mmoitems.api.Type;
import net.Indyuce.mmoitems.api.item.mmoitem.MMOItem;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class MMOItems extends JavaPlugin {
    public static final MMOItems plugin = new MMOItems();
    private final Map<String, MMOItem> items = new HashMap<>();

    @Override
    public String getName() { return "MMOItems"; }

    /** The host's part: an item as MMOItems would load it from its own files. */
    public void register(MMOItem item) { items.put(item.getType().getId() + "." + item.getId(), item); }

    /** A new stack of the registered item, or null when there is none of that type and id. */
    public ItemStack getItem(Type type, String id) {
        MMOItem item = items.get(type.getId() + "." + id);
        return item == null ? null : item.newBuilder().build();
    }
}
