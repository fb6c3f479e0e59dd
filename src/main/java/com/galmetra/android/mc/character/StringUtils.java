/*
 * True for null or zero-length strings; a string of only spaces counts as non-empty.
 */
package com.galmetra.android.mc.character;

public class StringUtils {

    public static boolean isEmpty(String str) { return str == null || str.length() == 0; }
}
