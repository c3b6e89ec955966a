// Paper API stand-in: loads plugins from plugin.yml, enables them, calls events by priority.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
    public final List<JavaPlugin> plugins = new ArrayList<>();
    private final File pluginsFolder;
    private final Set<String> enabled = new HashSet<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

    public PluginManager(File pluginsFolder) { this.pluginsFolder = pluginsFolder; }

    /** Creates the main class named by the plugin.yml on the class path, not yet enabled. */
    public JavaPlugin loadPlugin() throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(description, new File(pluginsFolder, (String) description.get("name")));
        plugins.add(plugin);
        return plugin;
    }

    public void enablePlugin(JavaPlugin plugin) {
        enabled.add(plugin.getName());
        plugin.onEnable();
    }

    /**
     * Listeners stay registered after this, unlike Bukkit, which unregisters the plugin's handlers
     * when it is disabled.
     */
    public void disablePlugin(JavaPlugin plugin) {
        enabled.remove(plugin.getName());
        plugin.onDisable();
    }

    public boolean isPluginEnabled(String name) { return enabled.contains(name); }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(Map.entry(listener, method));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.getValue().getAnnotation(EventHandler.class).priority()));
    }

    /** Calls each handler that takes this event, lowest priority first; a failure is thrown on. */
    public void callEvent(Object event) {
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (ReflectiveOperationException e) {
                    // Bukkit logs a failing handler and goes on to the rest, but here the first
                    // failure stops the dispatch.
                    throw new IllegalStateException("Could not pass " + event, e);
                }
            }
        }
    }
}
