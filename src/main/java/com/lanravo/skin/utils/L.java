/*
 * Logging helper whose e method discards its message.
 */
package com.lanravo.skin.utils;

public class L {
    public static boolean debug;

    public static void e(String msg) {
    }
}
