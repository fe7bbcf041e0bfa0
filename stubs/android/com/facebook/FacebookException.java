/* Plain stand-in for the Facebook Android SDK 3.x, a sign-in service that is not rebuilt here
 * (see Session): the SDK's error type. */
package com.facebook;

public class FacebookException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public FacebookException(String message) { super(message); }

    public FacebookException(String message, Throwable cause) { super(message, cause); }
}
