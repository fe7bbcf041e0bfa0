/* Plain stand-in for the Facebook Android SDK 3.x, a sign-in service that is not rebuilt here
 * (see Session): a Request's outcome, with no data, only an error or none. */
package com.facebook;

public class Response {
    private final FacebookRequestError error;

    Response(FacebookRequestError error) { this.error = error; }

    /** Null on success. */
    public FacebookRequestError getError() { return error; }
}
