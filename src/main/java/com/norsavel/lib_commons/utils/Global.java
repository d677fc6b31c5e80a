/*
 * Shared mutable static values: a thumbnail name prefix string and an integer code.
 */
package com.norsavel.lib_commons.utils;

public class Global {
    public static String ThambStr = "thumb_";
    public static int FilterCalendarDate = 0x1021;
}
