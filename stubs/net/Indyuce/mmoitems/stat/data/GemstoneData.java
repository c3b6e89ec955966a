// MMOItems stand-in: a socketed gem: its item, its socket's colour (null: uncoloured) and UUID.
package net.Indyuce.mmoitems.stat.data;

import java.io.Serializable;
import java.util.UUID;

public record GemstoneData(String getMMOItemType, String getMMOItemID, String getSocketColor, UUID getHistoricUUID) implements Serializable {
}
