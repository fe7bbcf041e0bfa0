/*
 * Runnable that starts a prepared Intent from the activity when run, so the launch can be posted
 * to a UI thread or handler.
 */
package ralbetor;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.rentatix.aurasmaplugin.AurViewActivity;

public final class ActivityStarter implements Runnable {
    final AurViewActivity activity;
    final Intent intent;

    public ActivityStarter(AurViewActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void run() {
        // If no activity can handle the intent, the error is only logged and does not propagate
        // out of run.
        try {
            this.activity.startActivity(this.intent);
        } catch (ActivityNotFoundException e) {
            AurViewActivity.getLogger().error("Error looking for activity", e);
        }

    }
}
