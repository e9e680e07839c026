// Stand-in for AppLovin MAX SDK (not served here): the error every load gets.
package com.applovin.mediation;

public class MaxError {
    public static final int NO_FILL = 204;

    private final int code;
    private final String message;

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
