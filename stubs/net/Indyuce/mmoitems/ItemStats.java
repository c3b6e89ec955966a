// MMOItems stand-in: the stats in use here, each kept on the item under its tag.
package net.Indyuce.mmoitems;

import net.Indyuce.mmoitems.stat.data.GemSocketsData;
import net.Indyuce.mmoitems.stat.data.SoulboundData;
import net.Indyuce.mmoitems.stat.data.UpgradeData;

public final class ItemStats {
    public static final ItemStat<UpgradeData> UPGRADE = new ItemStat<>("MMOITEMS_UPGRADE");
    public static final ItemStat<SoulboundData> SOULBOUND = new ItemStat<>("MMOITEMS_SOULBOUND");
    public static final ItemStat<GemSocketsData> GEM_SOCKETS = new ItemStat<>("MMOITEMS_GEM_STONES");

    public record ItemStat<D>(String getNBTPath) {
    }
}
