// Paper API stand-in: the sounds played.
package org.bukkit;

public enum Sound {
    BLOCK_SMITHING_TABLE_USE
}
