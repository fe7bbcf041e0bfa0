package ralbetor;

import com.rentatix.aurasmasdk.view.RentatixView;

/**
 * Starts the view's GL container when this runnable is posted.
 */
public final class RentatixViewStarter implements Runnable {
    final RentatixView view;

    public RentatixViewStarter(final RentatixView view) {
        this.view = view;
    }

	@Override
	public final void run()
	{
		RentatixView.getLoadingSpinner(this.view).start();
	}
}
