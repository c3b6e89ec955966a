// MMOItems stand-in: two values.
package net.Indyuce.mmoitems.util;

public record Pair<K, V>(K getKey, V getValue) {
}
