/*
 * Slides a QR info pane down out of view over the given number of milliseconds;
 * PaneSlideOutListener then moves its layout and hides it.
 */
package ralbetor;

import android.view.animation.TranslateAnimation;

import com.rentatix.aurasmaplugin.qrcontent.QRInfoPane;

public final class PaneSlideOutRunnable implements Runnable
{
	final QRInfoPane pane;
	final int duration;

	public PaneSlideOutRunnable(QRInfoPane pane, int duration)
	{
		this.pane = pane;
		this.duration = duration;
	}

	public final void run()
	{
		// The Y offset goes from 0 to the pane's height, which is read when run executes.
		TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, pane.getHeight());
		animation.setDuration(duration);
		animation.setAnimationListener(new PaneSlideOutListener(this));
		pane.startAnimation(animation);
	}
}
