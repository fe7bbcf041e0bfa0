/* Plain stand-in for the Facebook Android SDK 3.x, a sign-in service that is not rebuilt here
 * (see Session): keeps an activity's status callback on the active session while resumed. */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

/** Sessions live in memory only, so there is nothing to save or restore. */
public class UiLifecycleHelper {
    private final Session.StatusCallback callback;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) { this.callback = callback; }

    public void onCreate(Bundle savedInstanceState) { }

    /** From now the callback is on the active session and on sessions opened later. */
    public void onResume() { Session.watch(callback); }

    public void onPause() { Session.unwatch(callback); }

    public void onDestroy() { Session.unwatch(callback); }

    public void onSaveInstanceState(Bundle outState) { }

    /** No login or share activity is ever started, so there is no result: nothing is called. */
    public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback callback) { }
}
