// Paper API stand-in: a player who keeps the messages and sounds sent to it.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;

public class Player {
    public final List<String> messages = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();
    private final UUID uniqueId = UUID.randomUUID();
    private final Inventory inventory = new Inventory(36);
    private final Location location;

    public Player(World world) { location = new Location(world); }

    public UUID getUniqueId() { return uniqueId; }

    public Inventory getInventory() { return inventory; }

    public World getWorld() { return location.world(); }

    public Location getLocation() { return location; }

    public void sendMessage(String message) { messages.add(message); }

    public void playSound(Location location, Sound sound, float volume, float pitch) { sounds.add(sound); }

    /**
     * Does nothing here, while Paper resends the inventory contents to the client.
     */
    public void updateInventory() { }
}
