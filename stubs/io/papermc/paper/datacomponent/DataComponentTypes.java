// Paper API stand-in: item data components, each with its value until set.
package io.papermc.paper.datacomponent;

public final class DataComponentTypes {
    public static final Valued<Integer> REPAIR_COST = new Valued<>("repair_cost", 0);

    public record Valued<T>(String key, T prototype) {
    }
}
