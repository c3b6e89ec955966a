/*
 * Reads smithing recipes from the config, registers each as a smithing transform recipe, and takes
 * over the smithing table's result preview and result click for them. Enabling loads the recipes
 * and registers the reload command and the listeners; a reload reruns loadAllRecipes, which first
 * unregisters the keys it added before. On prepare, items soulbound to someone other than the
 * viewer block the result; otherwise a recipe whose three slots match and whose amounts are met
 * builds the result by transferring the base's meta, copying the base without gems, or using the
 * fixed result. A click on the result cancels vanilla handling and consumeMaterials deducts the
 * per-recipe amounts and hands over the result. MMOItems identify events are handled here too,
 * restoring an item serialized inside the unidentified one.
 */
package cn.belranix.sandCustomSmithing;

import io.lumine.mythic.lib.api.item.NBTItem;
import io.papermc.paper.datacomponent.DataComponentTypes;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.logging.Level;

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
import net.Indyuce.mmoitems.util.Pair;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareSmithingEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.SmithingInventory;
import org.bukkit.inventory.SmithingTransformRecipe;
import org.bukkit.inventory.meta.ArmorMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.yaml.snakeyaml.external.biz.base64Coder.Base64Coder;

public final class SandCustomSmithing extends JavaPlugin implements Listener {

    /**
     * Holds only recipes that Bukkit.addRecipe accepted, in config key order, which is also the
     * order in which matching is tried.
     */
    private final List<CustomRecipe> recipes = new ArrayList<>();
    /**
     * Read once at enable; gates the MMOItems lookups in createChoice and createItem and the
     * MMOItems steps of transferMetadata.
     */
    private boolean mmoItemsSupported;

    @Override
    public void onEnable() {
        // Checked before loading so that createChoice and createItem can resolve MMOItems types
        // during the first load.
        mmoItemsSupported = Bukkit.getPluginManager().isPluginEnabled("MMOItems");
        if (mmoItemsSupported) {
            getLogger().info("MMOItems detected, supporting MMOItems items");
        }
        // Writes the bundled config only when no config file exists yet.
        saveDefaultConfig();
        loadAllRecipes();
        // No argument or "reload" rereads the config from disk and reports how many recipes
        // loaded; anything else prints usage and returns false.
        getCommand("sandsmithing").setExecutor((sender, command, label, args) -> {
            if (args.length == 0 || args[0].equalsIgnoreCase("reload")) {
                reloadConfig();
                sender.sendMessage("§aReloaded " + loadAllRecipes() + " smithing table recipes");
                return true;
            }
            sender.sendMessage("§cUsage: /sandsmithing reload");
            return false;
        });
        // Registered after the first load so the listeners start with a filled recipe list.
        getServer().getPluginManager().registerEvents(this, this);
        getLogger().info("Sand Custom Smithing Table enabled!");
    }

    @Override
    public void onDisable() {
        // Removes each registered recipe by key so none stays in the server's recipe registry
        // after the plugin stops.
        recipes.forEach((recipe) -> Bukkit.removeRecipe(recipe.getRecipe().getKey()));
        getLogger().info("CustomSmithingPlugin disabled");
    }

    /**
     * HIGH priority runs after lower-priority handlers, so the result set here replaces theirs.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onPrepareSmithing(PrepareSmithingEvent event) {
        SmithingInventory inv = event.getInventory();
        // Slot 0 is the template, 1 the base, 2 the addition.
        ItemStack template = inv.getItem(0);
        ItemStack base = inv.getItem(1);
        ItemStack addition = inv.getItem(2);
        // The soulbound check runs only when someone is viewing, and uses the first viewer's UUID.
        if(!event.getViewers().isEmpty()) {
            // Block items that are soulbound to someone other than the viewer
            UUID uniqueId = event.getViewers().get(0).getUniqueId();
            NBTItem templateNbt = NBTItem.get(template);
            NBTItem baseNbt = NBTItem.get(base);
            NBTItem additionNbt = NBTItem.get(addition);
            // Applies when the item has an MMOItems type and a non-empty soulbound tag; the result
            // is then cleared unless that tag text contains the viewer's UUID. The same test
            // repeats for base and addition.
            if (!(!templateNbt.hasType() || templateNbt.getString("MMOITEMS_SOULBOUND") == null || Objects.equals(templateNbt.getString("MMOITEMS_SOULBOUND"), ""))) {
                if (!templateNbt.getString("MMOITEMS_SOULBOUND").contains(uniqueId.toString())) {
                    event.setResult(null);
                    return;
                }
            }
            if (!(!baseNbt.hasType() || baseNbt.getString("MMOITEMS_SOULBOUND") == null || Objects.equals(baseNbt.getString("MMOITEMS_SOULBOUND"), ""))) {
                if (!baseNbt.getString("MMOITEMS_SOULBOUND").contains(uniqueId.toString())) {
                    event.setResult(null);
                    return;
                }
            }
            if (!(!additionNbt.hasType() || additionNbt.getString("MMOITEMS_SOULBOUND") == null || Objects.equals(additionNbt.getString("MMOITEMS_SOULBOUND"), ""))) {
                if (!additionNbt.getString("MMOITEMS_SOULBOUND").contains(uniqueId.toString())) {
                    event.setResult(null);
                    return;
                }
            }
        }
        // Each recipe is tried in list order; a full match with enough items sets the result and
        // returns, while a slot match with too few items clears the result but keeps scanning, so
        // a later recipe can still set one.
        for (CustomRecipe recipe : recipes) {
            if (!matches(recipe.getTemplate(), template) ||
                    !matches(recipe.getBase(), base) ||
                    !matches(recipe.getAddition(), addition)) {
                continue;
            }
            // The stacks are non-null here because matches returns false for null. Example: recipe
            // base amount 2 with a base stack of 1 fails this check.
            if (hasEnoughMaterials(recipe, template.getAmount(), base.getAmount(), addition.getAmount())) {
                // Transfer path: needs a base with meta and copy turned off.
                if (base.hasItemMeta() && recipe.isTransfer() && !recipe.isCopy()) {
                    event.setResult(transferMetadata(base, recipe.getBase(), recipe.getResult(), recipe.isUnidentify()));
                    return;
                }
                // Copy path: the base is read as a LiveMMOItem and every socketed gem is removed;
                // a base with no gems gives no result.
                if (base.hasItemMeta() && recipe.isCopy()) {
                    MMOItem mmo = new LiveMMOItem(base);
                    List<Pair<GemstoneData, MMOItem>> pairs = mmo.extractGemstones();
                    if (pairs.isEmpty()) {
                        event.setResult(null);
                        return;
                    }
                    // Each extracted pair is removed from the list and its gem taken off the item,
                    // using the uncolored gem slot when the gem has no socket color.
                    var iterator = pairs.iterator();
                    while (iterator.hasNext()) {
                        var next = iterator.next();
                        iterator.remove();
                        GemstoneData key = next.getKey();
                        if (key.getSocketColor() != null) {
                            mmo.removeGemStone(key.getHistoricUUID(), key.getSocketColor());
                        } else {
                            mmo.removeGemStone(key.getHistoricUUID(), GemSocketsData.getUncoloredGemSlot());
                        }
                    }
                    ItemStack build = mmo.newBuilder().build();
                    // Enchantments on the rebuilt stack are replaced by the base's, with the level
                    // limit ignored so above-maximum levels survive.
                    if (base.getItemMeta().hasEnchants()) {
                        ItemMeta itemMeta = build.getItemMeta();
                        itemMeta.removeEnchantments();
                        for (Map.Entry<Enchantment, Integer> enchant : base.getItemMeta().getEnchants().entrySet()) {
                            itemMeta.addEnchant(enchant.getKey(), enchant.getValue(), true);
                        }
                        build.setItemMeta(itemMeta);
                    }
                    getLogger().info(base.getData(DataComponentTypes.REPAIR_COST).toString());
                    // Carries the base's repair cost so later anvil costs continue from it.
                    build.setData(DataComponentTypes.REPAIR_COST, base.getData(DataComponentTypes.REPAIR_COST));
                    event.setResult(build);
                    return;
                }
                // Neither path applies: the fixed result of the registered recipe is shown.
                event.setResult(recipe.getRecipe().getResult());
                return;
            }
            event.setResult(null);
        }
    }

    @EventHandler
    public void onSmithingClick(InventoryClickEvent event) {
        if (!(event.getInventory() instanceof SmithingInventory inv)) {
            return;
        }
        // Only clicks on the result slot while a result is present are handled.
        if (event.getSlotType() != InventoryType.SlotType.RESULT) {
            return;
        }
        if (inv.getResult() == null) {
            return;
        }
        // The clicker is cast to Player.
        Player player = (Player) event.getWhoClicked();
        ItemStack template = inv.getItem(0);
        ItemStack base = inv.getItem(1);
        ItemStack addition = inv.getItem(2);
        // Repeats the prepare-time match; clicks whose slots match no custom recipe are left to
        // vanilla handling.
        for (CustomRecipe recipe : recipes) {
            if (matches(recipe.getTemplate(), template) &&
                    matches(recipe.getBase(), base) &&
                    matches(recipe.getAddition(), addition) &&
                    hasEnoughMaterials(recipe, template.getAmount(),
                            base.getAmount(), addition.getAmount())) {
                // Cancelling stops vanilla from taking the result and consuming items;
                // consumeMaterials then deducts the recipe amounts and puts the result into the
                // player's inventory rather than onto the cursor.
                event.setCancelled(true);
                consumeMaterials(inv, recipe, player, inv.getResult());
                player.playSound(player.getLocation(), Sound.BLOCK_SMITHING_TABLE_USE, 1.0f, 1.0f);
                return;
            }
        }
    }

    @EventHandler
    public void onIdentifyItem(IdentifyItemEvent event) {
        // The unidentified item carries the real item as Base64 under MMOITEMS_UNIDENTIFIED_ITEM,
        // decoded here with BukkitObjectInputStream.
        NBTItem unidentifiedItem = event.getUnidentifiedItem();
        VolatileMMOItem consumable = event.getConsumable();
        Player player = event.getPlayer();
        String encodedItem = unidentifiedItem.getString("MMOITEMS_UNIDENTIFIED_ITEM");
        ByteArrayInputStream inputStream = new ByteArrayInputStream(Base64Coder.decodeLines(encodedItem));
        try {
            BukkitObjectInputStream dataInput = new BukkitObjectInputStream(inputStream);
            ItemStack stack = (ItemStack) dataInput.readObject();
            ItemStack item = unidentifiedItem.getItem();
            // Amount 0 empties the unidentified stack and the consumable drops by one; the event
            // is cancelled so MMOItems does not also identify the item.
            item.setAmount(0);
            consumable.getNBT().getItem().setAmount(consumable.getNBT().getItem().getAmount() - 1);
            event.setCancelled(true);
            HashMap<Integer, ItemStack> leftover = player.getInventory().addItem(stack);
            // addItem's leftover map is keyed by argument index, so with a single item the only
            // possible key is 0; what does not fit is dropped at the player.
            if (!leftover.isEmpty()) player.getWorld().dropItem(player.getLocation(), leftover.get(0));
        } catch (IOException | ClassNotFoundException e) {
            // A decoding or class failure is rethrown unchecked, after none of the stack changes
            // above have been made.
            throw new RuntimeException(e);
        }
    }

    public int loadAllRecipes() {
        // Old recipes are unregistered before the list is cleared, since afterwards their keys are
        // no longer reachable and re-adding the same keys would fail.
        recipes.forEach((recipe) -> Bukkit.removeRecipe(recipe.getRecipe().getKey()));
        recipes.clear();
        FileConfiguration config = getConfig();
        // A config without a recipes section loads nothing and returns 0.
        if (!config.contains("recipes")) return 0;
        int loaded = 0;
        // Each direct child key under recipes is one recipe.
        for (String key : config.getConfigurationSection("recipes").getKeys(false)) {
            CustomRecipe recipe = new CustomRecipe();
            try {
                String path = "recipes." + key + ".";
                // A missing type gives null, which means a vanilla material named by id; a missing
                // amount gives 1.
                String templateType = config.getString(path + "template.type", null);
                String templateId = config.getString(path + "template.id");
                int templateAmount = config.getInt(path + "template.amount", 1);
                recipe.setTemplate(new CustomRecipe.CustomItem(templateType, templateId, templateAmount));
                String baseType = config.getString(path + "base.type", null);
                String baseId = config.getString(path + "base.id");
                int baseAmount = config.getInt(path + "base.amount", 1);
                recipe.setBase(new CustomRecipe.CustomItem(baseType, baseId, baseAmount));
                String additionType = config.getString(path + "addition.type", null);
                String additionId = config.getString(path + "addition.id");
                int additionAmount = config.getInt(path + "addition.amount", 1);
                recipe.setAddition(new CustomRecipe.CustomItem(additionType, additionId, additionAmount));
                String resultType = config.getString(path + "result.type", null);
                String resultId = config.getString(path + "result.id");
                int resultAmount = config.getInt(path + "result.amount", 1);
                boolean unidentify = config.getBoolean(path + "result.unidentify", false);
                // Defaults: transfer on, copy off, unidentify off.
                boolean isTransfer = config.getBoolean(path + "result.transfer", true);
                boolean copy = config.getBoolean(path + "result.copy", false);
                recipe.setTransfer(isTransfer);
                recipe.setCopy(copy);
                recipe.setUnidentify(unidentify);
                recipe.setResult(new CustomRecipe.CustomItem(resultType, resultId, resultAmount));
                // The key is lowercased because namespaced keys allow only lowercase characters;
                // an invalid key throws and is caught below.
                NamespacedKey recipeKey = new NamespacedKey(this, key.toLowerCase());
                // Lookup failures throw IllegalArgumentException, so a recipe naming an unknown
                // item is skipped as a whole.
                RecipeChoice template = createChoice(templateType, templateId, templateAmount);
                RecipeChoice base = createChoice(baseType, baseId, baseAmount);
                RecipeChoice addition = createChoice(additionType, additionId, additionAmount);
                ItemStack result = createItem(resultType, resultId, resultAmount);
                SmithingTransformRecipe smithingRecipe = new SmithingTransformRecipe(recipeKey, result, template, base, addition);
                // The recipe is kept only when the server accepts it, for example not when the key
                // is already registered.
                if (Bukkit.addRecipe(smithingRecipe)) {
                    loaded++;
                    recipes.add(recipe);
                    recipe.setRecipe(smithingRecipe);
                } else {
                    getLogger().warning("Failed to load recipe: " + key);
                }
            } catch (Exception e) {
                getLogger().log(Level.WARNING, "Failed to load recipe " + key + ": " + e.getMessage());
            }
        }
        // The count equals the number of recipes added to the list.
        return loaded;
    }

    /**
     * A null stack never matches. When both the item and the descriptor carry an MMOItems type,
     * the type and the MMOITEMS_ITEM_ID tag must equal the descriptor's; in every other case the
     * id, uppercased, is compared with the material name, so id "netherite_ingot" matches a
     * NETHERITE_INGOT stack.
     */
    public boolean matches(CustomRecipe.CustomItem customItem, ItemStack item) {
        if (item == null) return false;
        NBTItem nbtItem = NBTItem.get(item);
        if (nbtItem.hasType() && customItem.getType() != null) {
            return customItem.getType().equals(nbtItem.getType())
                    && customItem.getId().equals(nbtItem.getString("MMOITEMS_ITEM_ID"));
        } else {
            return customItem.getId().toUpperCase().equals(item.getType().name());
        }
    }

    /**
     * Deducts each slot by the recipe amount and empties a slot that reaches 0 or below, then
     * gives the result; anything that does not fit is dropped at the player. Example: base stack 3
     * with base amount 2 leaves 1.
     */
    private void consumeMaterials(SmithingInventory inventory, CustomRecipe customRecipe, Player player,ItemStack result) {
        ItemStack template = inventory.getItem(0);
        if (template != null) {
            template.setAmount(template.getAmount() - customRecipe.getTemplate().getAmount());
            if (template.getAmount() <= 0) {
                inventory.setItem(0, null);
            }
        }
        ItemStack base = inventory.getItem(1);
        // For an MMOItems base, every socketed gem is extracted and given back to the player
        // before the base is consumed.
        if (customRecipe.getBase().getType() != null && base.hasItemMeta()) {
            LiveMMOItem liveMMOItem = new LiveMMOItem(base);
            GemSocketsData gemData = liveMMOItem.getData(ItemStats.GEM_SOCKETS);
            if (gemData != null) {
                List<GemstoneData> gems = gemData.getGems();
                for (GemstoneData gem : gems) {
                    MMOItem gemItem = liveMMOItem.extractGemstone(gem);
                    if (gemItem != null) {
                        HashMap<Integer, ItemStack> leftover = player.getInventory().addItem(gemItem.newBuilder().build());
                        if (!leftover.isEmpty()) player.getWorld().dropItem(player.getLocation(), leftover.get(0));
                    }
                }
            }
        }
        if (base != null) {
            base.setAmount(base.getAmount() - customRecipe.getBase().getAmount());
            if (base.getAmount() <= 0) {
                inventory.setItem(1, null);
            }
        }
        ItemStack addition = inventory.getItem(2);
        if (addition != null) {
            addition.setAmount(addition.getAmount() - customRecipe.getAddition().getAmount());
            if (addition.getAmount() <= 0) {
                inventory.setItem(2, null);
            }
        }
        // The result passed in is the stack shown in the result slot.
        HashMap<Integer, ItemStack> leftover = player.getInventory().addItem(result);
        if (!leftover.isEmpty()) player.getWorld().dropItem(player.getLocation(), leftover.get(0));
        // Resends the inventory to the client, since the click was cancelled and the slots changed
        // on the server.
        player.updateInventory();
    }

    /**
     * True only when every slot holds at least the recipe's amount; for example, template amount 1
     * and stack 1 pass, addition amount 3 and stack 2 fail.
     */
    public boolean hasEnoughMaterials(CustomRecipe recipe,
                                      int template,
                                      int base,
                                      int addition) {
        return recipe.getTemplate().getAmount() <= template
                && recipe.getBase().getAmount() <= base
                && recipe.getAddition().getAmount() <= addition;
    }

    /**
     * Builds one result item and carries over the base's custom name, armor trim and applicable
     * enchantments; between two MMOItems items it also carries the upgrade level and soulbound
     * data, and can wrap the result as unidentified.
     */
    private ItemStack transferMetadata(ItemStack source, CustomRecipe.CustomItem customItem, CustomRecipe.CustomItem result, boolean unidentify) {
        ItemMeta sourceMeta = source.getItemMeta();
        ItemStack destination = createItem(result.getType(), result.getId(), 1);
        ItemMeta destMeta = destination.getItemMeta();
        // For an MMOItems base, the custom name is copied only when it differs from the stock base
        // item's name, so an unrenamed item keeps the result's own name; for a vanilla base it is
        // copied as is.
        if (sourceMeta.hasDisplayName()) {
            if (customItem.getType() != null) {
                ItemMeta itemMeta = createItem(customItem.getType(), customItem.getId(), 1).getItemMeta();
                if (sourceMeta.hasCustomName()) {
                    if (!Objects.equals(itemMeta.customName(), sourceMeta.customName())) {
                        destMeta.customName(sourceMeta.customName());
                    }
                }
            } else {
                destMeta.customName(sourceMeta.customName());
            }
        }
        // Trim is copied only when both metas are armor metas.
        if (sourceMeta instanceof ArmorMeta sourceArmor && destMeta instanceof ArmorMeta destArmor) {
            if (sourceArmor.hasTrim()) {
                destArmor.setTrim(sourceArmor.getTrim());
            }
        }
        if (sourceMeta.hasEnchants()) {
            for (Map.Entry<Enchantment, Integer> enchant : sourceMeta.getEnchants().entrySet()) {
                // Only enchantments that fit the result item are kept, at their levels even above
                // the normal maximum.
                if (enchant.getKey().canEnchantItem(destination)) {
                    destMeta.addEnchant(enchant.getKey(), enchant.getValue(), true);
                }
            }
        }
        // The meta is applied before the stack is read as a LiveMMOItem, so the MMOItems steps
        // below see the copied name and enchantments.
        destination.setItemMeta(destMeta);
        if (customItem.getType() != null && result.getType() != null) {
            if (mmoItemsSupported) {
                LiveMMOItem liveMMOItem = new LiveMMOItem(source);
                UpgradeData data = liveMMOItem.getData(ItemStats.UPGRADE);

                LiveMMOItem mmoItem = new LiveMMOItem(destination);
                UpgradeData newData = mmoItem.getData(ItemStats.UPGRADE);

                boolean rebuild = false;

                // The level is carried only when the result can be upgraded and the source was
                // upgraded. A fresh UpgradeData takes the result's settings, its level is capped
                // at the result's maximum (source level 7 against a maximum of 5 gives 5), and
                // upgradeTo then applies that level to the item.
                if (data != null && newData != null) {
                    if (newData.getMaxUpgrades() > 0) {
                        if (data.getLevel() > 0) {
                            UpgradeData processed = new UpgradeData(newData.getReference(),
                                    newData.getTemplateName(),
                                    newData.isWorkbench(),
                                    newData.isDestroy(),
                                    newData.getMax(),
                                    newData.getMin(),
                                    newData.getSuccess());

                            processed.setLevel(Math.min(data.getLevel(), newData.getMaxUpgrades()));

                            mmoItem.setData(ItemStats.UPGRADE, processed);
                            mmoItem.getUpgradeTemplate().upgradeTo(mmoItem, processed.getLevel());
                            rebuild = true;
                        }
                    }
                }
                // Copying soulbound data keeps the binding on the new item.
                SoulboundData soulbound = liveMMOItem.getData(ItemStats.SOULBOUND);

                if (soulbound != null) {
                    mmoItem.setData(ItemStats.SOULBOUND, soulbound);
                    rebuild = true;
                }
                // Unidentify always rebuilds, whether or not upgrade or soulbound data changed;
                // repair cost is set before wrapping.
                if (unidentify) {
                    ItemStack build = mmoItem.newBuilder().build();
                    build.setData(DataComponentTypes.REPAIR_COST, source.getData(DataComponentTypes.REPAIR_COST));
                    // Unidentify wraps the built item in the unidentified template for its type,
                    // to be restored later by onIdentifyItem.
                    destination = Type.get(result.getType()).getUnidentifiedTemplate().newBuilder(NBTItem.get(build)).build();
                } else if (rebuild) {
                    // Rebuilds only when upgrade or soulbound data was set; otherwise the
                    // meta-level copy made above is returned. Repair cost is carried in both
                    // rebuild paths.
                    destination = mmoItem.newBuilder().build();
                    destination.setData(DataComponentTypes.REPAIR_COST, source.getData(DataComponentTypes.REPAIR_COST));
                }
            }
        }
        return destination;
    }

    /**
     * A null type resolves id with Material.matchMaterial; an amount above 1 gives an ExactChoice
     * on a stack of that size, otherwise a MaterialChoice that accepts any item of that material.
     * MMOItems items always give an ExactChoice. Without MMOItems any typed item throws, and the
     * loader skips that recipe.
     */
    private RecipeChoice createChoice(String type, String id, int amount) throws IllegalArgumentException {
        if (type == null) {
            Material material = Material.matchMaterial(id);
            if (material == null) {
                throw new IllegalArgumentException("Unknown vanilla item: " + id);
            }
            if (amount > 1) {
                return new RecipeChoice.ExactChoice(new ItemStack(material, amount));
            }
            return new RecipeChoice.MaterialChoice(material);
        } else {
            if (mmoItemsSupported) {
                Type mmoType = Type.get(type);
                if (mmoType == null) {
                    throw new IllegalArgumentException("Unknown MMOItems type: " + type);
                }
                ItemStack item = MMOItems.plugin.getItem(mmoType, id);
                if (item == null) {
                    throw new IllegalArgumentException("Cannot find MMOItems item: " + type + "." + id);
                }
                if (amount > 1) {
                    item.setAmount(amount);
                }
                return new RecipeChoice.ExactChoice(item);
            }
            throw new IllegalArgumentException("Unsupported type: " + type);
        }
    }

    /**
     * Resolves like createChoice, but returns a stack; for MMOItems the looked-up item is cloned
     * and the clone is set to the requested amount.
     */
    private ItemStack createItem(String type, String id, int amount) throws IllegalArgumentException {
        if (type == null) {
            Material material = Material.matchMaterial(id);
            if (material == null) {
                throw new IllegalArgumentException("Unknown vanilla item: " + id);
            }
            return new ItemStack(material, amount);
        } else {
            if (mmoItemsSupported) {
                Type mmoType = Type.get(type);
                if (mmoType == null) {
                    throw new IllegalArgumentException("Unknown MMOItems type: " + type);
                }
                ItemStack item = MMOItems.plugin.getItem(mmoType, id);
                if (item == null) {
                    throw new IllegalArgumentException("Cannot find MMOItems item: " + type + "." + id);
                }
                ItemStack result = item.clone();
                result.setAmount(amount);
                return result;
            }
            throw new IllegalArgumentException("Unsupported type: " + type);
        }
    }
}
