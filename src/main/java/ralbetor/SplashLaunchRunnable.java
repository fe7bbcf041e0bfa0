/*
 * Leaves the splash screen for AurViewActivity. Any CustomOptions extra is carried over, and the
 * splash activity is finished.
 */
package ralbetor;

import android.content.Intent;
import android.os.Parcelable;

import com.rentatix.aurasmaplugin.AurViewActivity;
import com.rentatix.aurasmaplugin.SplashActivity;

public final class SplashLaunchRunnable implements Runnable
{
    final SplashActivity activity;
    
    public SplashLaunchRunnable(final SplashActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        final Intent intent = new Intent(this.activity, AurViewActivity.class);
        // CustomOptions is copied only when the incoming intent has it.
        if (this.activity.getIntent().hasExtra("CustomOptions")) {
            intent.putExtra("CustomOptions", (Parcelable)this.activity.getIntent().getParcelableExtra("CustomOptions"));
        }
        this.activity.startActivity(intent);
        // Finishing removes the splash screen from the back stack, so Back does not return to it.
        this.activity.finish();
    }
}
