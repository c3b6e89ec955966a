// MMOItems stand-in: type, id, material, name and stats; the builder writes them as tags on a new stack.
package net.Indyuce.mmoitems.api.item.mmoitem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.Indyuce.mmoitems.ItemStats;
import net.Indyuce.mmoitems.MMOItems;
import net.Indyuce.mmoitems.api.Type;
import net.Indyuce.mmoitems.stat.data.GemSocketsData;
import net.Indyuce.mmoitems.stat.data.GemstoneData;
import net.Indyuce.mmoitems.ItemStats.ItemStat;
import net.Indyuce.mmoitems.util.Pair;
import net.kyori.adventure.text.Component;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MMOItem {
    protected final Map<ItemStat<?>, Object> data = new HashMap<>();
    protected Component name;
    private final Type type;
    private final String id;
    private final Material material;

    public MMOItem(Type type, String id, Material material) {
        this.type = type;
        this.id = id;
        this.material = material;
        this.name = Component.text(id);
    }

    public Type getType() { return type; }

    public String getId() { return id; }

    @SuppressWarnings("unchecked")
    public <D> D getData(ItemStat<D> stat) { return (D) data.get(stat); }

    public <D> void setData(ItemStat<D> stat, D value) { data.put(stat, value); }

    public Builder newBuilder() {
        return () -> {
            ItemStack stack = new ItemStack(material, 1);
            ItemMeta meta = stack.getItemMeta();
            meta.customName(name);
            stack.setItemMeta(meta);
            stack.nbt.put("MMOITEMS_ITEM_TYPE", type.getId());
            stack.nbt.put("MMOITEMS_ITEM_ID", id);
            data.forEach((stat, value) -> stack.nbt.put(stat.getNBTPath(), (Serializable) value));
            // Copied, so that the stack shares no stat data with this item.
            return stack.clone();
        };
    }

    public List<Pair<GemstoneData, MMOItem>> extractGemstones() {
        List<Pair<GemstoneData, MMOItem>> pairs = new ArrayList<>();
        GemSocketsData sockets = getData(ItemStats.GEM_SOCKETS);
        if (sockets != null) {
            sockets.getGems().forEach(gem -> pairs.add(new Pair<>(gem, extractGemstone(gem))));
        }
        return pairs;
    }

    /** The gem item, rebuilt from its registered type and id. */
    public MMOItem extractGemstone(GemstoneData gem) {
        return new LiveMMOItem(MMOItems.plugin.getItem(Type.get(gem.getMMOItemType()), gem.getMMOItemID()));
    }

    /** Takes the gem off and frees a socket of that colour. */
    public void removeGemStone(UUID gemUUID, String color) {
        GemSocketsData sockets = getData(ItemStats.GEM_SOCKETS);
        if (sockets.getGems().removeIf(gem -> gem.getHistoricUUID().equals(gemUUID))) {
            sockets.getEmptySlots().add(color);
        }
    }

    public UpgradeTemplate getUpgradeTemplate() { return new UpgradeTemplate(); }

    public interface Builder {
        ItemStack build();
    }

    public static class UpgradeTemplate {
        /** Sets the item's upgrade level; the stand-in's templates change no other stat. */
        public void upgradeTo(MMOItem item, int level) { item.getData(ItemStats.UPGRADE).setLevel(level); }
    }
}
