package cn.belranix.sandCustomSmithing;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import net.Indyuce.mmoitems.MMOItems;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.PrepareSmithingEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.SmithingInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/** Drives the plugin as the stand-in server loads it: plugin.yml, enable, events and commands. */
abstract class ServerTestBase {
    static final String TEMPLATE = "{id: netherite_upgrade_smithing_template}";
    static final String INGOT = "{id: netherite_ingot}";
    static final Logger LOGGER = Logger.getLogger("SandCustomSmithing");

    @TempDir
    File folder;
    Server server;
    PluginManager plugins;
    JavaPlugin plugin;
    Player player;
    final List<String> warnings = new ArrayList<>();

    /** One recipe line under recipes:, each slot an inline YAML map. */
    static String recipe(String key, String template, String base, String addition, String result) {
        return "  " + key + ": {template: " + template + ", base: " + base + ", addition: " + addition + ", result: " + result + "}\n";
    }

    File configFile() {
        return new File(folder, "plugins/SandCustomSmithing/config.yml");
    }

    /** Enables the plugin with these recipes in its config.yml (the bundled one when null), MMOItems first if asked. */
    void start(String recipes, boolean withMMOItems) throws Exception {
        server = new Server(folder);
        plugins = server.getPluginManager();
        if (withMMOItems) {
            plugins.enablePlugin(MMOItems.plugin);
        }
        plugin = plugins.loadPlugin();
        if (recipes != null) {
            configFile().getParentFile().mkdirs();
            Files.writeString(configFile().toPath(), "recipes:\n" + recipes);
        }
        LOGGER.setFilter(record -> record.getLevel() != Level.WARNING || warnings.add(record.getMessage()));
        plugins.enablePlugin(plugin);
        player = new Player(new World());
    }

    @AfterEach
    void stopCatchingWarnings() {
        LOGGER.setFilter(null);
    }

    static ItemStack item(Material material, int amount) {
        return new ItemStack(material, amount);
    }

    SmithingInventory table(ItemStack template, ItemStack base, ItemStack addition) {
        SmithingInventory table = new SmithingInventory();
        table.getViewers().add(player);
        table.setItem(0, template);
        table.setItem(1, base);
        table.setItem(2, addition);
        return table;
    }

    /** The result the preview shows, as the server calls it when the slots change. */
    ItemStack preview(SmithingInventory table) {
        plugins.callEvent(new PrepareSmithingEvent(table));
        return table.getResult();
    }
}
