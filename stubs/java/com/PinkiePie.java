/* Stand-in for the class that stands where the app's ad calls were: it does nothing. */
package com;

public class PinkiePie {
    public static void DianePie() {
    }
}
