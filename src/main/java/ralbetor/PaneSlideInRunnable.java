/*
 * Slides a QR info pane up into place and fills it with a scanned result. The pane starts one
 * pane-height below its position and moves to zero offset over the given milliseconds;
 * PaneSlideInListener makes it visible at the end.
 */
package ralbetor;

import android.view.animation.TranslateAnimation;

import com.rentatix.aurasmaplugin.qrcontent.QRInfoPane;
import com.google.zxing.client.result.ParsedResult;

public final class PaneSlideInRunnable implements Runnable
{
	final QRInfoPane pane;
	final ParsedResult result;
	final int duration;

	public PaneSlideInRunnable(QRInfoPane pane, int duration, ParsedResult result)
	{
		this.pane = pane;
		this.duration = duration;
		this.result = result;
	}

	public final void run()
	{
		// Example: a pane 300 px high starts with a Y offset of 300 and ends at 0, its laid-out
		// spot.
		TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, pane.getHeight(), 0.0F);
		animation.setDuration(duration);
		animation.setAnimationListener(new PaneSlideInListener(this));
		pane.startAnimation(animation);
		// The content is set right after the animation starts, not when it ends.
		QRInfoPane.setResultContent(pane, result);
	}
}
