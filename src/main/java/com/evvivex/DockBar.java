/*
 * Passes strings to appman.k; the width lookup ignores its argument.
 */
package com.evvivex;

public class DockBar {
 public static String getBar(String s){return appman.k(s);}

    public static int getBarWidth(String appman) {
        return 214785636;
    }
}
