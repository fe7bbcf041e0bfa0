/* Plain stand-in for the Facebook Android SDK 3.x, a sign-in service that is not rebuilt here
 * (see Session): why a Request failed. */
package com.facebook;

public class FacebookRequestError {
    private final String errorMessage;
    private final FacebookException exception;

    FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
        this.exception = new FacebookException(errorMessage);
    }

    public String getErrorMessage() { return errorMessage; }

    public FacebookException getException() { return exception; }
}
