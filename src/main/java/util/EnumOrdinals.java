/*
 * Converts between the one-based int log levels and zero-based ordinals.
 */
package util;

/**
 * Log levels are kept as plain ints: ordinal + 1 (debug 1, info 2, warn 3, error 4, none 5).
 */
public final class EnumOrdinals {
    public static int ordinal(int level) {
        // Example: warn 3 gives 2, and none 5 gives 4; an input of 0 gives -1.
        return level - 1;
    }
}
