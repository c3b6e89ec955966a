// Paper API stand-in: an item with meta, data components and tags; copied by Java serialization.
package org.bukkit.inventory;

import io.papermc.paper.datacomponent.DataComponentTypes;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ArmorMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Serializable {
    /** The stand-in's NBT: the tags that the MMOItems stand-in writes and reads. */
    public final HashMap<String, Serializable> nbt = new HashMap<>();
    private final HashMap<String, Object> components = new HashMap<>();
    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }

    public int getAmount() { return amount; }

    public void setAmount(int amount) { this.amount = amount; }

    public boolean hasItemMeta() { return meta != null && !meta.isEmpty(); }

    public ItemMeta getItemMeta() {
        if (meta != null) {
            return meta.clone();
        }
        return type.name().matches(".*_(HELMET|CHESTPLATE|LEGGINGS|BOOTS)") ? new ArmorMeta() : new ItemMeta();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        return true;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(DataComponentTypes.Valued<T> type) { return (T) components.getOrDefault(type.key(), type.prototype()); }

    public <T> void setData(DataComponentTypes.Valued<T> type, T value) { components.put(type.key(), value); }

    /**
     * Writes Java serialization, not Paper's NBT-based byte format.
     */
    public byte[] serializeAsBytes() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(this);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    @Override
    public ItemStack clone() {
        // Copies by a serialize round trip, so a tag or component value that is not serializable
        // makes this throw IllegalStateException, which Paper's clone does not.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(serializeAsBytes()))) {
            return (ItemStack) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
