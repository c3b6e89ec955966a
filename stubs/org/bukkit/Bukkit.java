// Paper API stand-in: the static door to the running server.
package org.bukkit;

import org.bukkit.inventory.SmithingTransformRecipe;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    static Server server;

    public static Server getServer() { return server; }

    public static PluginManager getPluginManager() { return server.getPluginManager(); }

    public static boolean addRecipe(SmithingTransformRecipe recipe) { return server.recipes.putIfAbsent(recipe.getKey(), recipe) == null; }

    public static boolean removeRecipe(NamespacedKey key) { return server.recipes.remove(key) != null; }
}
