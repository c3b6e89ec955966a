// Paper API stand-in: runs a command; only players send them here.
package org.bukkit.command;

import org.bukkit.entity.Player;

public interface CommandExecutor {
    boolean onCommand(Player sender, Command command, String label, String[] args);
}
