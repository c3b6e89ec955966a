// MMOItems stand-in: free sockets by colour, and socketed gems.
package net.Indyuce.mmoitems.stat.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GemSocketsData implements Serializable {
    private final List<String> emptySlots;
    private final List<GemstoneData> gems = new ArrayList<>();

    public GemSocketsData(List<String> emptySlots) { this.emptySlots = new ArrayList<>(emptySlots); }

    public static String getUncoloredGemSlot() { return "Uncolored"; }

    public List<String> getEmptySlots() { return emptySlots; }

    public List<GemstoneData> getGems() { return gems; }
}
