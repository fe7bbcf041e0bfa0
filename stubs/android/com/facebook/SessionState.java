/* Plain stand-in for the Facebook Android SDK 3.x, a sign-in service that is not rebuilt here
 * (see Session): the states a session goes through. */
package com.facebook;

public enum SessionState {
    CREATED, OPENING, OPENED, CLOSED, CLOSED_LOGIN_FAILED;

    public boolean isOpened() { return this == OPENED; }

    public boolean isClosed() { return this == CLOSED || this == CLOSED_LOGIN_FAILED; }
}
