// MMOItems stand-in: item types, each with its unidentified template.
package net.Indyuce.mmoitems.api;

import io.lumine.mythic.lib.api.item.NBTItem;
import java.util.HashMap;
import java.util.Map;
import net.Indyuce.mmoitems.api.item.mmoitem.MMOItem;
import net.kyori.adventure.text.Component;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.yaml.snakeyaml.external.biz.base64Coder.Base64Coder;

public class Type {
    private static final Map<String, Type> TYPES = new HashMap<>();
    public static final Type SWORD = new Type("SWORD");
    public static final Type GEM_STONE = new Type("GEM_STONE");
    private final String id;

    private Type(String id) {
        this.id = id;
        TYPES.put(id, this);
    }

    public static Type get(String id) { return TYPES.get(id); }

    public String getId() { return id; }

    public UnidentifiedItem getUnidentifiedTemplate() { return new UnidentifiedItem(); }

    public class UnidentifiedItem {
        /** An unidentified item of this type that keeps the item, serialized, in MMOITEMS_UNIDENTIFIED_ITEM. */
        public MMOItem.Builder newBuilder(NBTItem item) {
            return () -> {
                ItemStack stack = new ItemStack(item.getItem().getType(), 1);
                ItemMeta meta = stack.getItemMeta();
                meta.customName(Component.text("Unidentified " + id));
                stack.setItemMeta(meta);
                stack.nbt.put("MMOITEMS_ITEM_TYPE", id);
                stack.nbt.put("MMOITEMS_ITEM_ID", item.getString("MMOITEMS_ITEM_ID"));
                stack.nbt.put("MMOITEMS_UNIDENTIFIED_ITEM", Base64Coder.encodeLines(item.getItem().serializeAsBytes()));
                return stack;
            };
        }
    }
}
