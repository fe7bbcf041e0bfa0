package ralbetor;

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
		// 0 is View.VISIBLE, making the pane visible once the slide-in ends.
		parent.pane.setVisibility(0);
	}	

	public final void onAnimationRepeat(Animation animation) {}	
	public final void onAnimationStart(Animation animation) {}
}
