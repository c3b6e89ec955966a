// Paper API stand-in: the host: plugins folder, plugin manager, recipes, command line.
package org.bukkit;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.inventory.SmithingTransformRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    public final Map<NamespacedKey, SmithingTransformRecipe> recipes = new LinkedHashMap<>();
    private final PluginManager pluginManager;

    /** Starts a server in this folder, as the one Bukkit answers for. */
    public Server(File folder) {
        pluginManager = new PluginManager(new File(folder, "plugins"));
        Bukkit.server = this;
    }

    public PluginManager getPluginManager() { return pluginManager; }

    /** Runs a typed command line, such as "sandsmithing reload". */
    public boolean dispatchCommand(Player sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        for (JavaPlugin plugin : pluginManager.plugins) {
            // Labels match case-sensitively and without aliases, unlike Bukkit.
            Command command = plugin.getCommand(words[0]);
            if (command != null) {
                return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
            }
        }
        return false;
    }
}
