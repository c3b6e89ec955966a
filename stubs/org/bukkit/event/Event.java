// Paper API stand-in: an event.
package org.bukkit.event;

public interface Event {
}
