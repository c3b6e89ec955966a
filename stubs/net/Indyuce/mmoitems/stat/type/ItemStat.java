// MMOItems stand-in: a stat, kept on the item under its tag.
package net.Indyuce.mmoitems.stat.type;

public record ItemStat<D>(String id) {
    public String getNBTPath() { return "MMOITEMS_" + id; }
}
