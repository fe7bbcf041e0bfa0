/*
 * Runnable that LoginCallback posts to the UI thread; it starts the prepared login web intent from
 * the owning TwitterPosting with request code 2.
 */
package ralbetor;

import android.content.Intent;

final class LoginWebLaunchRunnable implements Runnable {

    final LoginCallback owner;
    final Intent intent;

    LoginWebLaunchRunnable(final LoginCallback callback, final Intent intent) {
        this.owner = callback;
        this.intent = intent;
    }

    @Override
    public final void run() {
        this.owner.posting.startActivityForResult(this.intent, 2);
    }
}
