// Stand-in for the AppLovin MAX SDK: only the members Vivid Player calls.
package com.applovin.mediation;

public final class MaxError {
    private final String message;

    public MaxError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
