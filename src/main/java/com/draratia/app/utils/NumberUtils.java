/*
 * Number parsing; text that is not a decimal int throws NumberFormatException.
 */
package com.draratia.app.utils;

public class NumberUtils {

    public static int parseInt(String text) {
        return Integer.parseInt(text);
    }
}
