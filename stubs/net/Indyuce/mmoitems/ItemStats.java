// MMOItems stand-in: the stats in use here.
package net.Indyuce.mmoitems;

import net.Indyuce.mmoitems.stat.data.GemSocketsData;
import net.Indyuce.mmoitems.stat.data.SoulboundData;
import net.Indyuce.mmoitems.stat.data.UpgradeData;
import net.Indyuce.mmoitems.stat.type.ItemStat;

public final class ItemStats {
    public static final ItemStat<UpgradeData> UPGRADE = new ItemStat<>("UPGRADE");
    public static final ItemStat<SoulboundData> SOULBOUND = new ItemStat<>("SOULBOUND");
    public static final ItemStat<GemSocketsData> GEM_SOCKETS = new ItemStat<>("GEM_STONES");
}
