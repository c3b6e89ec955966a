// Paper API stand-in: armour meta, with a trim.
package org.bukkit.inventory.meta;

import org.bukkit.inventory.meta.trim.ArmorTrim;

public class ArmorMeta extends ItemMeta {
    private ArmorTrim trim;

    public boolean hasTrim() { return trim != null; }

    public ArmorTrim getTrim() { return trim; }

    public void setTrim(ArmorTrim trim) { this.trim = trim; }

    @Override
    public boolean isEmpty() { return super.isEmpty() && trim == null; }
}
