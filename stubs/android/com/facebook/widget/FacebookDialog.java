/* Plain stand-in for the Facebook Android SDK 3.x, a sign-in service that is not rebuilt here
 * (see com.facebook.Session): only the callback types the app names; no dialog is ever shown. */
package com.facebook.widget;

import android.os.Bundle;

public class FacebookDialog {
    public interface Callback {
        void onError(PendingCall pendingCall, Exception error, Bundle data);

        void onComplete(PendingCall pendingCall, Bundle data);
    }

    /** A share dialog call in progress; the stand-in never makes one. */
    public static class PendingCall { }

    private FacebookDialog() { }
}
