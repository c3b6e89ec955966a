// The host's part: one smithing round with the default recipe on the stand-in server.
package example;

import java.io.File;
import java.util.Arrays;
import java.util.Objects;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareSmithingEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.SmithingInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class ServerExample {
    public static void main(String[] args) throws ReflectiveOperationException {
        // The server's files, and so the plugin's config.yml, go under this folder, relative to
        // the working directory.
        Server server = new Server(new File("target/example-server"));
        PluginManager plugins = server.getPluginManager();
        JavaPlugin plugin = plugins.loadPlugin();
        plugins.enablePlugin(plugin);
        Player player = new Player(new World());
        // Reload reads the recipes from config.yml; its reply ends up in player.messages, printed
        // below.
        server.dispatchCommand(player, "sandsmithing reload");

        SmithingInventory table = new SmithingInventory();
        table.getViewers().add(player);
        // Slots 0, 1 and 2 hold the template, the base and the addition.
        table.setItem(0, new ItemStack(Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE, 1));
        table.setItem(1, new ItemStack(Material.DIAMOND_SWORD, 1));
        table.setItem(2, new ItemStack(Material.NETHERITE_INGOT, 3));
        // This must come before the click: the click works from the result the preview put in the
        // table, and takes nothing without one.
        plugins.callEvent(new PrepareSmithingEvent(table));
        System.out.println("Preview: " + describe(table.getResult()));
        // Taking the result uses up the inputs, gives the result to the player and plays the
        // smithing sound.
        plugins.callEvent(new InventoryClickEvent(table, InventoryType.SlotType.RESULT, player));

        System.out.println("Messages: " + player.messages + ", sounds: " + player.sounds);
        Arrays.stream(player.getInventory().getContents()).filter(Objects::nonNull).forEach(item -> System.out.println("Inventory: " + describe(item)));
        // Whatever the recipe did not use stays in its slot; an empty slot prints as "nothing".
        System.out.println("Left in the table: " + Arrays.stream(table.getContents()).map(ServerExample::describe).toList());
        plugins.disablePlugin(plugin);
    }

    private static String describe(ItemStack item) {
        return item == null ? "nothing" : item.getAmount() + " x " + item.getType();
    }
}
