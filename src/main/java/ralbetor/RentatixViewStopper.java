package ralbetor;

import com.rentatix.aurasmasdk.view.RentatixView;

/**
 * Stops the view's GL container when this runnable is posted.
 */
public final class RentatixViewStopper implements Runnable {
    final RentatixView view;

    public RentatixViewStopper(final RentatixView view) {
        this.view = view;
    }

	@Override
	public final void run()
	{
		RentatixView.getLoadingSpinner(this.view).stop();
	}
}
