/*
 * Shows the subscribe-failed toast on the UI thread when onAuraRequested cannot get its services,
 * reusing the text shown for a failed subscription.
 */
package ralbetor;

import android.widget.Toast;

import com.rentatix.skinned.templateapp4.R;

final class ServiceFailToast implements Runnable {
    final AurViewListener owner;

    ServiceFailToast(AurViewListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Toast.makeText(this.owner.activity.getApplicationContext(), this.owner.activity.getApplicationContext().getString(R.string.rentatix_channelsubscribefailtext), Toast.LENGTH_LONG).show();
    }
}
