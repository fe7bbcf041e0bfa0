/*
 * Shows an error dialog titled rentatix_error, with the message resource passed in. The third
 * argument is true only for rentatix_startup_failed.
 */
package ralbetor;

import com.rentatix.aurasmaplugin.SplashActivity;
import com.rentatix.skinned.templateapp4.R;

public final class SplashErrorRunnable implements Runnable
{
    final int code;
    final SplashActivity activity;
    
    public SplashErrorRunnable(final SplashActivity activity, final int code) {
        this.activity = activity;
        this.code = code;
    }
    
    @Override
    public final void run() {
        ErrorDialogFragment.newInstance(R.string.rentatix_error, this.code, this.code == R.string.rentatix_startup_failed).show(this.activity.getFragmentManager(), "tag");
    }
}
