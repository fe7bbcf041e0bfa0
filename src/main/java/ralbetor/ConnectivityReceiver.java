/*
 * Broadcast receiver bound to an AurViewActivity that reacts to connectivity changes. Losing the
 * network logs a warning and shows a long toast. A restored network triggers a sync if a session
 * exists. Broadcasts without extras are ignored.
 */
package ralbetor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.rentatix.aurasmaplugin.AurViewActivity;
import com.rentatix.aurasmasdk.AuthState;
import com.rentatix.aurasmasdk.errors.RentatixException;
import com.rentatix.aurasmasdk.http.AuthService;
import com.rentatix.skinned.templateapp4.R;

public final class ConnectivityReceiver extends BroadcastReceiver {
    final AurViewActivity activity;

    public ConnectivityReceiver(AurViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();

        if (extras != null) {
            // A missing flag reads as false, so such a broadcast is handled as a restored
            // connection.
            if (extras.getBoolean("noConnectivity")) {
                AurViewActivity.getLogger().warn("No connectivity - app may not work correctly.");
                Toast.makeText(activity.getApplicationContext(), R.string.rentatix_connectivity_warning, Toast.LENGTH_LONG).show();
            } else {
                AurViewActivity.getLogger();

                // when connectivity is back, sync if a user or guest is signed in
                try {
                    AuthState authState = AuthService.getInstance(AurViewActivity.getRentatixContext(activity)).getState();

                    // Only User and Guest states sync; None and LoggingOut skip it.
                    if (AuthState.User.equals(authState) || AuthState.Guest.equals(authState)) {
                        SyncManager.getInstance(AurViewActivity.getRentatixContext(activity)).requestSync();
                    }
                } catch (RentatixException err) {
                    // Errors from getting the auth service or the sync manager are only logged;
                    // the receiver never rethrows.
                    AurViewActivity.getLogger().error("Error syncing: " + err.getErrorType().toString(), err);
                }
            }
        }
    }
}
