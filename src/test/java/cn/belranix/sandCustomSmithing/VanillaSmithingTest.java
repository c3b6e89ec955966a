package cn.belranix.sandCustomSmithing;

import static org.bukkit.Material.DIAMOND_CHESTPLATE;
import static org.bukkit.Material.DIAMOND_SWORD;
import static org.bukkit.Material.NETHERITE_INGOT;
import static org.bukkit.Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE;
import static org.bukkit.Material.STONE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;
import java.util.Map;
import net.kyori.adventure.text.Component;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.SmithingInventory;
import org.bukkit.inventory.meta.ArmorMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.trim.ArmorTrim;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 4 and 8 with vanilla items: the preview and taking the result. */
class VanillaSmithingTest extends ServerTestBase {
    static final ItemStack NO_ITEM = null;

    @BeforeEach
    void startWithRecipes() throws Exception {
        start(recipe("double", TEMPLATE, "{id: diamond_sword}", "{id: netherite_ingot, amount: 2}", "{id: netherite_sword, amount: 2}")
                + recipe("single", TEMPLATE, "{id: diamond_sword}", INGOT, "{id: netherite_sword, transfer: false}")
                + recipe("chest", TEMPLATE, "{id: diamond_chestplate}", INGOT, "{id: netherite_chestplate}"), false);
    }

    static ItemStack named(Material material, String name) {
        ItemStack item = item(material, 1);
        ItemMeta meta = item.getItemMeta();
        meta.customName(Component.text(name));
        item.setItemMeta(meta);
        return item;
    }

    SmithingInventory swordTable(ItemStack sword, int ingots) {
        return table(item(NETHERITE_UPGRADE_SMITHING_TEMPLATE, 1), sword, item(NETHERITE_INGOT, ingots));
    }

    void click(SmithingInventory table, SlotType slot) {
        plugins.callEvent(new InventoryClickEvent(table, slot, player));
    }

    @Test
    void previewCarriesNameTrimAndOnlyTheEnchantmentsTheResultTakes() {
        ItemStack chestplate = named(DIAMOND_CHESTPLATE, "Aegis");
        ArmorMeta meta = (ArmorMeta) chestplate.getItemMeta();
        meta.setTrim(new ArmorTrim("gold", "sentry"));
        meta.addEnchant(Enchantment.PROTECTION, 4, true);
        meta.addEnchant(Enchantment.SHARPNESS, 5, true);
        chestplate.setItemMeta(meta);

        ItemStack result = preview(table(item(NETHERITE_UPGRADE_SMITHING_TEMPLATE, 1), chestplate, item(NETHERITE_INGOT, 1)));
        ArmorMeta resultMeta = (ArmorMeta) result.getItemMeta();
        assertEquals(List.of(Material.NETHERITE_CHESTPLATE, 1), List.of(result.getType(), result.getAmount()));
        assertEquals(Component.text("Aegis"), resultMeta.customName());
        assertEquals(new ArmorTrim("gold", "sentry"), resultMeta.getTrim());
        assertEquals(Map.of(Enchantment.PROTECTION, 4), resultMeta.getEnchants());
    }

    @Test
    void previewRules() {
        assertEquals(2, preview(swordTable(item(DIAMOND_SWORD, 1), 2)).getAmount(), "the first recipe that matches decides");
        assertEquals(1, preview(swordTable(item(DIAMOND_SWORD, 1), 1)).getAmount(), "too few items: a later recipe decides");
        assertFalse(preview(swordTable(named(DIAMOND_SWORD, "Edge"), 1)).hasItemMeta(), "transfer false gives the plain result");
        assertNull(preview(table(NO_ITEM, NO_ITEM, NO_ITEM)));
        assertNull(preview(table(item(NETHERITE_UPGRADE_SMITHING_TEMPLATE, 1), item(DIAMOND_CHESTPLATE, 1), NO_ITEM)));
    }

    @Test
    void takingTheResultUsesEachSlotsAmountAndGivesTheResult() {
        SmithingInventory table = swordTable(item(DIAMOND_SWORD, 1), 3);
        ItemStack result = preview(table);
        click(table, SlotType.RESULT);

        assertEquals(1, table.getItem(2).getAmount());
        assertNull(table.getItem(0));
        assertNull(table.getItem(1));
        assertSame(result, player.getInventory().getItem(0));
        assertEquals(List.of(Sound.BLOCK_SMITHING_TABLE_USE), player.sounds);
    }

    @Test
    void takingRules() {
        SmithingInventory table = swordTable(item(DIAMOND_SWORD, 1), 1);
        click(table, SlotType.RESULT);
        assertEquals(1, table.getItem(1).getAmount(), "no result: nothing is taken");
        preview(table);
        click(table, SlotType.CRAFTING);
        assertEquals(1, table.getItem(1).getAmount(), "another slot: nothing is taken");

        for (int slot = 0; slot < 36; slot++) {
            player.getInventory().setItem(slot, item(STONE, 64));
        }
        click(table, SlotType.RESULT);
        assertNull(table.getItem(1));
        assertEquals(Material.NETHERITE_SWORD, player.getWorld().drops.get(0).item().getType());
        assertSame(player.getLocation(), player.getWorld().drops.get(0).location());
    }
}
