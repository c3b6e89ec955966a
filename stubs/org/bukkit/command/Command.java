// Paper API stand-in: a command from plugin.yml; only players send commands here.
package org.bukkit.command;

import org.bukkit.entity.Player;

public class Command {
    private Executor executor;

    public void setExecutor(Executor executor) { this.executor = executor; }

    public boolean execute(Player sender, String label, String[] args) {
        // No usage message when false, unlike Bukkit's PluginCommand.
        return executor != null && executor.onCommand(sender, this, label, args);
    }

    public interface Executor {
        boolean onCommand(Player sender, Command command, String label, String[] args);
    }
}
