/* Stand-in for Google Mobile Ads (not served here): only what the app calls. There is no ad server, so every load ends in its failure callback. */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
