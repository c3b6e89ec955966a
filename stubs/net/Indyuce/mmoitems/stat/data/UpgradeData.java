// MMOItems stand-in: upgrade template, limits and level.
package net.Indyuce.mmoitems.stat.data;

import java.io.Serializable;

public class UpgradeData implements Serializable {
    private final String reference;
    private final String template;
    private final boolean workbench;
    private final boolean destroy;
    private final int max;
    private final int min;
    private final double success;
    private int level;

    public UpgradeData(String reference, String template, boolean workbench, boolean destroy, int max, int min, double success) {
        this.reference = reference;
        this.template = template;
        this.workbench = workbench;
        this.destroy = destroy;
        this.max = max;
        this.min = min;
        this.success = success;
    }

    public String getReference() { return reference; }

    public String getTemplateName() { return template; }

    public boolean isWorkbench() { return workbench; }

    public boolean isDestroy() { return destroy; }

    public int getMax() { return max; }

    public int getMaxUpgrades() { return max; }

    public int getMin() { return min; }

    public double getSuccess() { return success; }

    public int getLevel() { return level; }

    public void setLevel(int level) { this.level = level; }
}
