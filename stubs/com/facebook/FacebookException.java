/*
 * Stand-in for Facebook's SDK error (Facebook sign-in is not reached here).
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
