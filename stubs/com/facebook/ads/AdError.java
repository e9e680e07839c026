// Stand-in for Facebook Audience Network SDK (not served here): the error every load gets.
package com.facebook.ads;

public class AdError {
    static final AdError NO_FILL = new AdError("No Fill");

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
