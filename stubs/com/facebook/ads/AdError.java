/*
 * Stand-in for Facebook's Audience Network SDK, which is not served here: the error an ad reports,
 * carrying only its message.
 */
package com.facebook.ads;

public class AdError {

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
