/*
 * Finishes a QR info pane's slide-out: when the animation ends, the pane's real layout is moved
 * down by its own height and the pane is then hidden.
 */
package ralbetor;

import android.view.View;
import android.view.animation.Animation;

final class PaneSlideOutListener implements Animation.AnimationListener
{
	final PaneSlideOutRunnable parent;

	PaneSlideOutListener(PaneSlideOutRunnable runnable) {
		parent = runnable;
	}

	public final void onAnimationEnd(Animation animation)
	{
		parent.pane.clearAnimation();
		// A view animation only moves the drawing, so the layout is shifted to match; a pane with
		// top 500 and height 300 ends with top 800 and its bottom also lowered by 300.
		parent.pane.layout(parent.pane.getLeft(), parent.pane.getTop() + parent.pane.getHeight(), parent.pane.getRight(), parent.pane.getBottom() + parent.pane.getHeight());
		// View.INVISIBLE hides the pane but keeps its layout space.
		parent.pane.setVisibility(View.INVISIBLE);
	}

	public final void onAnimationRepeat(Animation animation) {}

	public final void onAnimationStart(Animation animation) {}
}
