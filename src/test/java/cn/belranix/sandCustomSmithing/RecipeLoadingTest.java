package cn.belranix.sandCustomSmithing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.RecipeChoice;
import org.junit.jupiter.api.Test;

/** Jobs 1 to 3: enable and disable, recipe loading, /sandsmithing. */
class RecipeLoadingTest extends ServerTestBase {
    List<String> registeredKeys() {
        return server.recipes.keySet().stream().map(NamespacedKey::key).toList();
    }

    @Test
    void enableWritesTheDefaultConfigAndDisableRemovesItsRecipes() throws Exception {
        start(null, false);
        assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes()), Files.readString(configFile().toPath()));
        assertEquals(List.of("netherite_sword"), registeredKeys());

        plugins.disablePlugin(plugin);
        assertEquals(List.of(), registeredKeys());
    }

    @Test
    void goodRecipesLoadAndEachBadOneIsWarnedOf() throws Exception {
        start(recipe("Plain", TEMPLATE, "{id: diamond_sword}", INGOT, "{id: netherite_sword}")
                + recipe("Doubled", TEMPLATE, "{id: diamond_chestplate}", "{id: 'minecraft:netherite_ingot', amount: 2}", "{id: netherite_chestplate}")
                + recipe("unknown", TEMPLATE, "{id: unobtainium}", INGOT, "{id: netherite_sword}")
                + recipe("mmo", TEMPLATE, "{type: SWORD, id: BLADE}", INGOT, "{id: netherite_sword}")
                + recipe("PLAIN", TEMPLATE, "{id: diamond}", INGOT, "{id: emerald}"), false);

        assertEquals(List.of("plain", "doubled"), registeredKeys());
        assertInstanceOf(RecipeChoice.MaterialChoice.class, server.recipes.get(new NamespacedKey(plugin, "plain")).addition());
        RecipeChoice.ExactChoice doubled = assertInstanceOf(RecipeChoice.ExactChoice.class, server.recipes.get(new NamespacedKey(plugin, "doubled")).addition());
        assertEquals(2, doubled.itemStack().getAmount());
        List<String> badKeys = List.of("unknown", "mmo", "PLAIN");
        assertEquals(badKeys.size(), warnings.size(), warnings.toString());
        for (int i = 0; i < badKeys.size(); i++) {
            assertTrue(warnings.get(i).contains(badKeys.get(i)), warnings.get(i));
        }
    }

    @Test
    void reloadLoadsTheChangedConfig() throws Exception {
        start(null, false);
        Files.writeString(configFile().toPath(), "recipes:\n"
                + recipe("first", TEMPLATE, "{id: diamond_sword}", INGOT, "{id: netherite_sword}")
                + recipe("second", TEMPLATE, "{id: diamond_chestplate}", INGOT, "{id: netherite_chestplate}"));

        server.dispatchCommand(player, "sandsmithing reload");
        assertEquals(List.of("§aReloaded 2 smithing table recipes"), player.messages);
        assertEquals(List.of("first", "second"), registeredKeys());
    }

    @Test
    void anyOtherArgumentAnswersTheUsage() throws Exception {
        start(null, false);
        assertFalse(server.dispatchCommand(player, "sandsmithing foo"));
        assertEquals(List.of("§cUsage: /sandsmithing reload"), player.messages);
    }
}
