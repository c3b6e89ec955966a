// Paper API stand-in: a plugin with its name, config.yml and commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private final Map<String, Command> commands = new HashMap<>();
    private String name;
    private File configFile;
    private FileConfiguration config;

    public void init(Map<String, Object> description, File dataFolder) {
        name = (String) description.get("name");
        configFile = new File(dataFolder, "config.yml");
        if (description.get("commands") instanceof Map<?, ?> declared) {
            declared.keySet().forEach(command -> commands.put(String.valueOf(command), new Command()));
        }
    }

    public void onEnable() { }

    public void onDisable() { }

    public String getName() { return name; }

    public Logger getLogger() { return Logger.getLogger(getName()); }

    public Server getServer() { return Bukkit.getServer(); }

    public Command getCommand(String name) { return commands.get(name); }

    /** Writes the config.yml bundled with the plugin to its data folder, unless one is there. */
    public void saveDefaultConfig() {
        if (configFile.exists()) {
            return;
        }
        configFile.getParentFile().mkdirs();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.copy(in, configFile.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /**
     * A missing or unreadable config.yml throws here, and no bundled defaults are set, while
     * Bukkit logs the problem and keeps an empty config that falls back to the config.yml bundled
     * with the plugin.
     */
    public void reloadConfig() {
        try (Reader reader = Files.newBufferedReader(configFile.toPath())) {
            config = new FileConfiguration(new Yaml().load(reader));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
