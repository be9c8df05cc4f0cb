/*
 * Joins a message prefix with a tag's string form, prefix first; a null tag is appended as "null".
 */
package com.rentedex.lib_a9im;

public abstract class StringUtil2 {
  public static String concatMessage(Object tag, String prefix) {
    StringBuilder builder = new StringBuilder(prefix);
    builder.append(tag);
    return builder.toString();
  }
}
