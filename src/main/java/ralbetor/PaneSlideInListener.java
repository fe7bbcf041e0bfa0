/*
 * Listener for a QR info pane's slide-in: when the animation ends, it removes the animation from
 * the pane and makes the pane visible.
 */
package ralbetor;

import android.view.View;
import android.view.animation.Animation;

final class PaneSlideInListener implements Animation.AnimationListener
{
	final PaneSlideInRunnable parent;

	PaneSlideInListener(PaneSlideInRunnable runnable) {
		parent = runnable;
	}	

	public final void onAnimationEnd(Animation animation)
	{
		parent.pane.clearAnimation();
		parent.pane.setVisibility(View.VISIBLE);
	}	

	/**
	 * Start and repeat events need no handling.
	 */
	public final void onAnimationRepeat(Animation animation) {}	
	public final void onAnimationStart(Animation animation) {}
}
