// Paper API stand-in: a command from plugin.yml.
package org.bukkit.command;

import org.bukkit.entity.Player;

public class Command {
    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    public boolean execute(Player sender, String label, String[] args) {
        return executor != null && executor.onCommand(sender, this, label, args);
    }
}
