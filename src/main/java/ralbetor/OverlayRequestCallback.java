package ralbetor;

import com.rentatix.aurasmasdk.Overlay;
import com.rentatix.aurasmasdk.jni.DataEventHandler;

import java.util.concurrent.CancellationException;

/**
 * Handles the result of asynchronous overlay get requests, called when requests are complete from a
 * new thread.
 * 
 */
public final class OverlayRequestCallback implements RequestCallback
{
    /** Data event handler using the callback. */
    final DataEventHandler handler;
    
    /** The ID of the overlay being requested. */
	final String overlayKey;
	
	/**
	 * Constructor.
	 * 
	 * @param handler The parent data event handler.
	 * @param overlayKey The ID of the overlay being requested.
	 */
	public OverlayRequestCallback(final DataEventHandler handler, final String overlayKey)
	{
		// The key is also the entry removed from the handler's overlay request map once the
		// request finishes.
		this.handler = handler;
		this.overlayKey = overlayKey;
	}

    @Override
    public final void onSuccess(final Object object)
    {
        // The result must be an Overlay; anything else throws ClassCastException here.
        onOverlayReceived((Overlay) object);
    }

    @Override
    public final void onError(final Throwable throwable)
    {
        // Remove the overlay associated with the key.
        DataEventHandler.getOverlayRequests(handler).remove(this.overlayKey);

        if (throwable instanceof CancellationException)
        {
            DataEventHandler.getLog();
            // A cancellation builds a message but logs nothing; it is still reported as a failed
            // download below.
            new StringBuilder("Overlay get request was cancelled for: ").append(this.overlayKey);
        }

        else
        {
            DataEventHandler.getLog().error(
                "Overlay get request failed with exception for: " + this.overlayKey, throwable);
        }

        DataEventHandler.reportDownloadFailed(handler, this.overlayKey);
    }

    /**
     * Handles cleanup and native communication for overlays which are retrieved successfully.
     * 
     * @param overlay
     *            The newly downloaded overlay.
     */
    private void onOverlayReceived(final Overlay overlay)
    {
        // Remove the overlay associated with the key.
        DataEventHandler.getOverlayRequests(handler).remove(this.overlayKey);

        // Handle notification of overlay availability or local augmentation.
        DataEventHandler.storeOverlay(handler, overlay);
        // true marks this success as an overlay, in contrast to the false used for augmentation
        // data.
        DataEventHandler.reportDownloadSucceeded(handler, overlay.getId(), true);
    }
}
