// MMOItems stand-in: the owner; the tag's text holds the UUID.
package net.Indyuce.mmoitems.stat.data;

import java.io.Serializable;
import java.util.UUID;

public record SoulboundData(UUID owner) implements Serializable {
}
