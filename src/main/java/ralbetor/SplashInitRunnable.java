/*
 * Lets SplashActivity.startContextCreation be handed around as a Runnable; run() only makes that
 * call with the held activity.
 */
package ralbetor;

import com.rentatix.aurasmaplugin.SplashActivity;

/**
 * Starts Rentatix context creation for the splash screen.
 */
public final class SplashInitRunnable implements Runnable
{
    final SplashActivity activity;
    
    public SplashInitRunnable(final SplashActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        SplashActivity.startContextCreation(this.activity);
    }
}
