// Stand-in for the Google User Messaging Platform (UMP) SDK: only the members Vivid Player calls.
package com.google.android.ump;

public final class FormError {
    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
