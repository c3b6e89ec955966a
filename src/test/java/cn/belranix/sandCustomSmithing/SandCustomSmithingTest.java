package cn.belranix.sandCustomSmithing;

import static io.papermc.paper.datacomponent.DataComponentTypes.REPAIR_COST;
import static org.bukkit.Material.DIAMOND;
import static org.bukkit.Material.DIAMOND_SWORD;
import static org.bukkit.Material.EMERALD;
import static org.bukkit.Material.NETHERITE_INGOT;
import static org.junit.jupiter.api.Assertions.*;

import io.lumine.mythic.lib.api.item.NBTItem;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import net.Indyuce.mmoitems.ItemStats;
import net.Indyuce.mmoitems.MMOItems;
import net.Indyuce.mmoitems.api.Type;
import net.Indyuce.mmoitems.api.event.item.IdentifyItemEvent;
import net.Indyuce.mmoitems.api.item.mmoitem.LiveMMOItem;
import net.Indyuce.mmoitems.api.item.mmoitem.MMOItem;
import net.Indyuce.mmoitems.api.item.mmoitem.VolatileMMOItem;
import net.Indyuce.mmoitems.stat.data.GemSocketsData;
import net.Indyuce.mmoitems.stat.data.GemstoneData;
import net.Indyuce.mmoitems.stat.data.SoulboundData;
import net.Indyuce.mmoitems.stat.data.UpgradeData;
import net.kyori.adventure.text.Component;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.inventory.PrepareSmithingEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.SmithingInventory;
import org.bukkit.inventory.meta.ArmorMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.trim.ArmorTrim;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the plugin as the stand-in server loads it: plugin.yml, enable, events and commands. */
class SandCustomSmithingTest {
    /**
     * A recipe fragment in the inline map syntax that recipe() embeds: one netherite ingot, with
     * no amount given.
     */
    static final String INGOT = "{id: netherite_ingot}";
    /**
     * The filter in start is set on this logger by name, so it sees only what the plugin logs
     * under that name.
     */
    static final Logger LOGGER = Logger.getLogger("SandCustomSmithing");

    /**
     * JUnit makes a new empty directory for each test, so a server never finds a config.yml from
     * an earlier test.
     */
    @TempDir
    File folder;
    Server server;
    PluginManager plugins;
    JavaPlugin plugin;
    Player player;
    /**
     * A new list for each test instance; start's filter appends every warning message here in the
     * order it was logged.
     */
    final List<String> warnings = new ArrayList<>();

    /** One recipe line under recipes:, with the netherite template. */
    static String recipe(String key, String base, String addition, String result) {
        // Example: recipe("a", "{id: diamond}", INGOT, "{id: emerald}") gives "  a: {template:
        // {id: netherite_upgrade_smithing_template}, base: {id: diamond}, addition: {id:
        // netherite_ingot}, result: {id: emerald}}" and a newline; the two spaces nest it under
        // the "recipes:" line that start writes.
        return "  " + key + ": {template: {id: netherite_upgrade_smithing_template}, base: " + base + ", addition: " + addition + ", result: " + result + "}\n";
    }

    File configFile() {
        return new File(folder, "plugins/SandCustomSmithing/config.yml");
    }

    /** Enables the plugin with these recipes in its config.yml (the bundled one when null), MMOItems first if asked. */
    void start(String recipes, boolean withMMOItems) throws Exception {
        server = new Server(folder);
        plugins = server.getPluginManager();
        // MMOItems goes in before the plugin loads; without it, a recipe given by type and id is
        // warned of and skipped, as the "mmo" line in goodRecipesLoadAndEachBadOneIsWarnedOf
        // shows.
        if (withMMOItems) {
            plugins.enablePlugin(MMOItems.plugin);
        }
        plugin = plugins.loadPlugin();
        // The file is written after loadPlugin but before enablePlugin, so enabling reads it; with
        // null nothing is written and enabling writes the bundled config.yml.
        if (recipes != null) {
            configFile().getParentFile().mkdirs();
            Files.writeString(configFile().toPath(), "recipes:\n" + recipes);
        }
        // The filter always returns true: a non-warning passes on the first operand, a warning on
        // the true that List.add returns, so every record is still logged and warnings are also
        // recorded.
        LOGGER.setFilter(record -> record.getLevel() != Level.WARNING || warnings.add(record.getMessage()));
        plugins.enablePlugin(plugin);
        player = new Player(new World());
    }

    @AfterEach
    void stopCatchingWarnings() {
        // LOGGER is static and outlives the test, and the filter holds this test's list, so it is
        // dropped here.
        LOGGER.setFilter(null);
    }

    static ItemStack item(Material material, int amount) {
        return new ItemStack(material, amount);
    }

    /** A smithing table that the player sees, with the netherite template. */
    SmithingInventory table(ItemStack base, ItemStack addition) {
        SmithingInventory table = new SmithingInventory();
        table.getViewers().add(player);
        // Every table uses this template, the same one recipe() writes into every recipe line.
        table.setItem(0, item(Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE, 1));
        table.setItem(1, base);
        table.setItem(2, addition);
        return table;
    }

    /** The result the preview shows, as the server calls it when the slots change. */
    ItemStack preview(SmithingInventory table) {
        // A click takes something only after this has filled the result; takingRules clicks first
        // and nothing is taken.
        plugins.callEvent(new PrepareSmithingEvent(table));
        return table.getResult();
    }

    void fillInventory() {
        // Slots 0 to 35 with full stacks leave no room, so a result or returned item has to be
        // dropped at the player.
        for (int slot = 0; slot < 36; slot++) {
            player.getInventory().setItem(slot, item(Material.STONE, 64));
        }
    }

    InventoryClickEvent takeResult(SmithingInventory table, SlotType slot) {
        // The event is returned so a test can check whether the plugin cancelled it.
        InventoryClickEvent click = new InventoryClickEvent(table, slot, player);
        plugins.callEvent(click);
        return click;
    }

    /** Jobs 1 to 3: enable and disable, recipe loading, /sandsmithing. */
    @Nested
    class RecipeLoading {
        List<String> registeredKeys() {
            // Compared as a List in the tests, so the order in which server.recipes keeps its keys
            // matters.
            return server.recipes.keySet().stream().map(NamespacedKey::key).toList();
        }

        @Test
        void enableWritesTheDefaultConfigAndDisableRemovesItsRecipes() throws Exception {
            start(null, false);
            // The written config.yml must equal the bundled resource exactly, text for text.
            assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes()), Files.readString(configFile().toPath()));
            assertEquals(List.of("netherite_sword"), registeredKeys());

            plugins.disablePlugin(plugin);
            // Disabling removes the plugin's recipes from the server.
            assertEquals(List.of(), registeredKeys());
        }

        @Test
        void goodRecipesLoadAndEachBadOneIsWarnedOf() throws Exception {
            // Five lines, two good: Plain and Doubled register as "plain" and "doubled"; unknown
            // has no such material, mmo names an MMOItems item while MMOItems is off, and PLAIN
            // gives the same key as Plain, so each of those three is warned of, in file order.
            start(recipe("Plain", "{id: diamond_sword}", INGOT, "{id: netherite_sword}")
                    + recipe("Doubled", "{id: diamond_chestplate}", "{id: 'minecraft:netherite_ingot', amount: 2}", "{id: netherite_chestplate}")
                    + recipe("unknown", "{id: unobtainium}", INGOT, "{id: netherite_sword}")
                    + recipe("mmo", "{type: SWORD, id: BLADE}", INGOT, "{id: netherite_sword}")
                    + recipe("PLAIN", "{id: diamond}", INGOT, "{id: emerald}"), false);

            assertEquals(List.of("plain", "doubled"), registeredKeys());
            // An addition with no amount becomes a MaterialChoice; one with amount 2 becomes an
            // ExactChoice whose stack keeps that amount, and the "minecraft:" prefix is accepted.
            assertInstanceOf(RecipeChoice.MaterialChoice.class, server.recipes.get(new NamespacedKey(plugin, "plain")).addition());
            RecipeChoice.ExactChoice doubled = assertInstanceOf(RecipeChoice.ExactChoice.class, server.recipes.get(new NamespacedKey(plugin, "doubled")).addition());
            assertEquals(2, doubled.itemStack().getAmount());
            assertEquals(3, warnings.size());
            assertTrue(warnings.get(0).contains("unknown") && warnings.get(1).contains("mmo") && warnings.get(2).contains("PLAIN"), warnings.toString());
        }

        @Test
        void reloadLoadsTheChangedConfig() throws Exception {
            start(null, false);
            // The file changes after enabling, so only the reload command can pick the new recipes
            // up and replace netherite_sword.
            Files.writeString(configFile().toPath(), "recipes:\n"
                    + recipe("first", "{id: diamond_sword}", INGOT, "{id: netherite_sword}")
                    + recipe("second", "{id: diamond_chestplate}", INGOT, "{id: netherite_chestplate}"));

            server.dispatchCommand(player, "sandsmithing reload");
            // "§a" is the legacy green colour code; 2 is the number of recipe lines just written.
            assertEquals(List.of("§aReloaded 2 smithing table recipes"), player.messages);
            assertEquals(List.of("first", "second"), registeredKeys());
        }

        @Test
        void anyOtherArgumentAnswersTheUsage() throws Exception {
            start(null, false);
            // Any argument but reload makes the command return false and send the usage in red
            // ("§c").
            assertFalse(server.dispatchCommand(player, "sandsmithing foo"));
            assertEquals(List.of("§cUsage: /sandsmithing reload"), player.messages);
        }
    }

    /** Jobs 4 and 8 with vanilla items: the preview and taking the result. */
    @Nested
    class VanillaSmithing {
        @BeforeEach
        void startWithRecipes() throws Exception {
            // Order matters: "double" is tried first, needs two ingots and gives two swords;
            // "single" takes one ingot and has transfer false; "chest" gives the chestplate.
            start(recipe("double", "{id: diamond_sword}", "{id: netherite_ingot, amount: 2}", "{id: netherite_sword, amount: 2}")
                    + recipe("single", "{id: diamond_sword}", INGOT, "{id: netherite_sword, transfer: false}")
                    + recipe("chest", "{id: diamond_chestplate}", INGOT, "{id: netherite_chestplate}"), false);
        }

        /**
         * The custom name shows whether the result takes the base's meta.
         */
        static ItemStack named(Material material) {
            ItemStack item = item(material, 1);
            ItemMeta meta = item.getItemMeta();
            meta.customName(Component.text("Aegis"));
            item.setItemMeta(meta);
            return item;
        }

        @Test
        void previewCarriesNameTrimAndOnlyTheEnchantmentsTheResultTakes() {
            ItemStack chestplate = named(Material.DIAMOND_CHESTPLATE);
            ArmorMeta meta = (ArmorMeta) chestplate.getItemMeta();
            meta.setTrim(new ArmorTrim("gold", "sentry"));
            meta.addEnchant(Enchantment.PROTECTION, 4, true);
            // Sharpness is added with the level check off, so the chestplate holds it; the result
            // must keep Protection 4 and drop Sharpness.
            meta.addEnchant(Enchantment.SHARPNESS, 5, true);
            chestplate.setItemMeta(meta);

            ItemStack result = preview(table(chestplate, item(NETHERITE_INGOT, 1)));
            ArmorMeta resultMeta = (ArmorMeta) result.getItemMeta();
            assertEquals(List.of(Material.NETHERITE_CHESTPLATE, 1), List.of(result.getType(), result.getAmount()));
            assertEquals(List.of(Component.text("Aegis"), new ArmorTrim("gold", "sentry"), Map.of(Enchantment.PROTECTION, 4)),
                    List.of(resultMeta.customName(), resultMeta.getTrim(), resultMeta.getEnchants()));
        }

        @Test
        void previewRules() {
            // Two ingots meet "double", so two swords; with one ingot "double" fails on the amount
            // and "single" gives one sword.
            assertEquals(2, preview(table(item(DIAMOND_SWORD, 1), item(NETHERITE_INGOT, 2))).getAmount(), "the first recipe that matches decides");
            assertEquals(1, preview(table(item(DIAMOND_SWORD, 1), item(NETHERITE_INGOT, 1))).getAmount(), "too few items: a later recipe decides");
            // "single" matches the named sword, and transfer false leaves the result without the
            // name, so it has no meta at all.
            assertFalse(preview(table(named(DIAMOND_SWORD), item(NETHERITE_INGOT, 1))).hasItemMeta(), "transfer false gives the plain result");
            // With the addition slot empty no recipe matches and the result slot stays null.
            assertNull(preview(table(item(Material.DIAMOND_CHESTPLATE, 1), null)));
        }

        @Test
        void takingTheResultUsesEachSlotsAmountAndGivesTheResult() {
            SmithingInventory table = table(item(DIAMOND_SWORD, 1), item(NETHERITE_INGOT, 3));
            ItemStack result = preview(table);
            assertTrue(takeResult(table, SlotType.RESULT).isCancelled(), "else the server's pickup gives it twice");

            // "double" takes two of the three ingots, leaving one; the template and the base, one
            // each, are used up.
            assertEquals(1, table.getItem(2).getAmount());
            assertNull(table.getItem(0));
            assertNull(table.getItem(1));
            // The very stack the preview showed goes into the first free slot, slot 0.
            assertSame(result, player.getInventory().getItem(0));
            assertEquals(List.of(Sound.BLOCK_SMITHING_TABLE_USE), player.sounds);
        }

        @Test
        void takingRules() {
            SmithingInventory table = table(item(DIAMOND_SWORD, 1), item(NETHERITE_INGOT, 1));
            takeResult(table, SlotType.RESULT);
            assertEquals(1, table.getItem(1).getAmount(), "no result: nothing is taken");
            preview(table);
            // Even with a result waiting, a click on any slot but RESULT takes nothing.
            takeResult(table, SlotType.CRAFTING);
            assertEquals(1, table.getItem(1).getAmount(), "another slot: nothing is taken");

            fillInventory();
            takeResult(table, SlotType.RESULT);
            // With no room, the base is still used up and the result is dropped in the world at
            // the player's own location.
            assertNull(table.getItem(1));
            assertEquals(Material.NETHERITE_SWORD, player.getWorld().drops.get(0).item().getType());
            assertSame(player.getLocation(), player.getWorld().drops.get(0).location());
        }
    }

    /** Jobs 5 to 9 with MMOItems items: soulbound guard, transfer, copy, gems back, identify. */
    @Nested
    class MMOItemsSmithing {
        /**
         * RUBY sits in a Red socket and ONYX in an uncoloured one (colour null); the random UUIDs
         * keep the two gems apart.
         */
        static final GemstoneData RUBY = new GemstoneData("GEM_STONE", "RUBY", "Red", UUID.randomUUID());
        static final GemstoneData ONYX = new GemstoneData("GEM_STONE", "ONYX", null, UUID.randomUUID());

        static {
            // OLD_BLADE allows 10 upgrades and NEW_BLADE 5; the lower cap is what
            // transferTheCappedUpgradeLevel checks, level 7 ending at 5.
            register(Type.SWORD, "OLD_BLADE", Material.DIAMOND_SWORD, 10);
            register(Type.SWORD, "NEW_BLADE", Material.NETHERITE_SWORD, 5);
            register(Type.GEM_STONE, "RUBY", EMERALD, 0);
            register(Type.GEM_STONE, "ONYX", EMERALD, 0);
        }

        static void register(Type type, String id, Material material, int maxUpgrades) {
            MMOItem item = new MMOItem(type, id, material);
            // UpgradeData here: reference id, template "blade", workbench true, destroy false, the
            // given maximum, minimum 0 and success chance 1.
            item.setData(ItemStats.UPGRADE, new UpgradeData(id, "blade", true, false, maxUpgrades, 0, 1));
            MMOItems.plugin.register(item);
        }

        @BeforeEach
        void startWithRecipes() throws Exception {
            String oldBlade = "{type: SWORD, id: OLD_BLADE}";
            // "unknownType" names the unknown AXE type and "unknownId" an unregistered id, so with
            // MMOItems on three recipes register and two warnings are logged.
            start(recipe("upgrade", oldBlade, INGOT, "{type: SWORD, id: NEW_BLADE}")
                    + recipe("unidentify", oldBlade, "{id: diamond}", "{type: SWORD, id: NEW_BLADE, unidentify: true}")
                    + recipe("copy", oldBlade, "{id: emerald}", "{type: SWORD, id: OLD_BLADE, copy: true}")
                    + recipe("unknownType", "{type: AXE, id: OLD_BLADE}", INGOT, INGOT)
                    + recipe("unknownId", "{type: SWORD, id: NOPE}", INGOT, INGOT), true);
        }

        /** An old blade named Stormbringer, with Sharpness 3 and repair cost 4, bound to the owner unless null. */
        static ItemStack blade(int level, Player owner, GemstoneData... gems) {
            LiveMMOItem blade = new LiveMMOItem(MMOItems.plugin.getItem(Type.SWORD, "OLD_BLADE"));
            // The level is set on this item's data before building, so the built stack carries it.
            blade.getData(ItemStats.UPGRADE).setLevel(level);
            if (owner != null) {
                blade.setData(ItemStats.SOULBOUND, new SoulboundData(owner.getUniqueId()));
            }
            // One free Blue socket; the given gems are then added as already socketed.
            blade.setData(ItemStats.GEM_SOCKETS, new GemSocketsData(List.of("Blue")));
            blade.getData(ItemStats.GEM_SOCKETS).getGems().addAll(List.of(gems));
            ItemStack item = blade.newBuilder().build();
            ItemMeta meta = item.getItemMeta();
            meta.customName(Component.text("Stormbringer"));
            meta.addEnchant(Enchantment.SHARPNESS, 3, true);
            item.setItemMeta(meta);
            item.setData(REPAIR_COST, 4);
            return item;
        }

        ItemStack previewBlade(ItemStack blade, Material addition) {
            return preview(table(blade, item(addition, 1)));
        }

        static String id(ItemStack item) {
            return NBTItem.get(item).getString("MMOITEMS_ITEM_ID");
        }

        @Test
        void recipesLoadAndMatchByTypeAndId() {
            assertEquals(3, server.recipes.size());
            assertEquals(2, warnings.size(), warnings.toString());
            // A plain diamond sword has no MMOItems type or id, so none of these recipes takes it.
            assertNull(previewBlade(item(Material.DIAMOND_SWORD, 1), NETHERITE_INGOT));
        }

        @Test
        void anItemSoulboundToAnotherPlayerGivesNoResult() {
            // The blade is bound to a new, different player, so the table shows nothing for this
            // player.
            assertNull(previewBlade(blade(1, new Player(new World())), NETHERITE_INGOT));
        }

        @Test
        void transferCarriesTheCappedUpgradeLevelSoulboundAndRepairCost() {
            ItemStack result = previewBlade(blade(7, player), NETHERITE_INGOT);
            LiveMMOItem newBlade = new LiveMMOItem(result);
            assertEquals("NEW_BLADE", newBlade.getId());
            assertEquals(5, newBlade.getData(ItemStats.UPGRADE).getLevel());
            assertEquals(player.getUniqueId(), newBlade.getData(ItemStats.SOULBOUND).owner());
            assertEquals(4, result.getData(REPAIR_COST));
            // Level 0 stays 0, and an unbound blade gives an unbound result.
            assertEquals(0, new LiveMMOItem(previewBlade(blade(0, null), NETHERITE_INGOT)).getData(ItemStats.UPGRADE).getLevel());
        }

        @Test
        void copyTakesTheGemsOffAndKeepsEnchantmentsAndRepairCost() {
            ItemStack result = previewBlade(blade(2, null, RUBY, ONYX), EMERALD);
            GemSocketsData sockets = new LiveMMOItem(result).getData(ItemStats.GEM_SOCKETS);
            assertEquals(List.of(), sockets.getGems());
            // Blue was already free; taking RUBY frees Red and taking ONYX, colour null, frees the
            // uncoloured slot, giving Blue, Red, Uncolored.
            assertEquals(List.of("Blue", "Red", GemSocketsData.getUncoloredGemSlot()), sockets.getEmptySlots());
            assertEquals(Map.of(Enchantment.SHARPNESS, 3), result.getItemMeta().getEnchants());
            assertEquals(4, result.getData(REPAIR_COST));
            // The copy recipe only makes sense when gems come off, so a blade without gems gets no
            // result.
            assertNull(previewBlade(blade(2, null), EMERALD), "no gems, no result");
        }

        @Test
        void takingTheResultGivesTheBasesGemsBack() {
            SmithingInventory table = table(blade(2, null, RUBY, ONYX), item(NETHERITE_INGOT, 1));
            preview(table);
            takeResult(table, SlotType.RESULT);
            // The gems go into the inventory before the result: RUBY in slot 0, ONYX in 1, the new
            // blade in 2.
            assertEquals(List.of("RUBY", "ONYX", "NEW_BLADE"), List.of(id(player.getInventory().getItem(0)), id(player.getInventory().getItem(1)), id(player.getInventory().getItem(2))));
        }

        @Test
        void identifyGivesTheOriginalItemBack() {
            // A diamond addition picks the "unidentify" recipe, so this is an unidentified
            // NEW_BLADE built from a level 3 blade.
            ItemStack unidentified = previewBlade(blade(3, null), DIAMOND);
            ItemStack scroll = item(Material.PAPER, 2);
            player.getInventory().setItem(0, unidentified);
            IdentifyItemEvent event = new IdentifyItemEvent(player, new VolatileMMOItem(NBTItem.get(scroll)), NBTItem.get(unidentified));
            plugins.callEvent(event);

            // The plugin cancels MMOItems' own identify and does it itself, taking one scroll (2
            // to 1) and putting the new blade, with level 3 and the name kept, in slot 0.
            assertTrue(event.isCancelled());
            assertEquals(1, scroll.getAmount());
            ItemStack identified = player.getInventory().getItem(0);
            assertEquals(List.of("NEW_BLADE", 3, Component.text("Stormbringer")),
                    List.of(id(identified), new LiveMMOItem(identified).getData(ItemStats.UPGRADE).getLevel(), identified.getItemMeta().customName()));

            fillInventory();
            plugins.callEvent(new IdentifyItemEvent(player, new VolatileMMOItem(NBTItem.get(scroll)), NBTItem.get(previewBlade(blade(3, null), DIAMOND))));
            // With a full inventory the identified item is dropped at the player instead.
            assertEquals("NEW_BLADE", id(player.getWorld().drops.get(0).item()));
        }
    }
}
