package com.rentedex.im.data;

/**
 * Combines a string's hash code with an offset and a multiplier
 */
public abstract class HashUtil {
    /**
     * Int overflow wraps. For example, ("a", 1, 31) gives 31 * (97 + 1) = 3038.
     */
    public static int combineHash(String key, int valTwo, int multiplier) {
        return multiplier * (key.hashCode() + valTwo);
    }
}
