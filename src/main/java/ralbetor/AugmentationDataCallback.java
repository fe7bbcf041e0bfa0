package ralbetor;

import com.rentatix.aurasmasdk.dataevents.AugmentationDataRequired;
import com.rentatix.aurasmasdk.jni.DataEventHandler;

import java.util.concurrent.CancellationException;

/**
 * Handles the result of asynchronous augmented data requests, called when requests are complete
 * from a new thread.
 * 
 */
public final class AugmentationDataCallback implements RequestCallback<byte[]>
{
    /** Data event handler using the callback. */
    final DataEventHandler handler;

    /** The data required. */
	final AugmentationDataRequired augData;
	
	/** The key of the aug data being requested. */
	final String key;
	
	/**
	 * Constructor.
	 * 
	 * @param handler The parent data event handler.
	 * @param augData The data required.
	 * @param key The key of the aug data being requested.
	 */
	public AugmentationDataCallback(
	    final DataEventHandler handler, 
	    final AugmentationDataRequired augData,
	    final String key)
	{
	    // The key indexes the handler's data request map; the URL in augData is used only in log
	    // messages.
	    this.handler = handler;
		this.augData = augData;
		this.key = key;
	}

    @Override
    public final void onSuccess(final byte[] result)
    {
        onDataReceived(result);
    }

    @Override
    public final void onError(final Throwable throwable)
    {
        if (throwable instanceof CancellationException)
        {
            DataEventHandler.getLog();
            // A cancellation builds a message but logs nothing here.
            new StringBuilder("Request was cancelled for: ").append(this.augData.getAugDataUrl());
        }
        else
        {
            DataEventHandler.getLog().error(
                "Request failed with exception for: " + this.augData.getAugDataUrl(), throwable);
        }

        // Remove the request associated with the key.
        DataEventHandler.getDataRequests(handler).remove(this.key);

        DataEventHandler.reportDownloadFailed(handler, this.key);
    }

    /**
     * Handles cleanup and native communication for augmented data which is retrieved successfully.
     * 
     * @param bytesArray
     *            The data returned.
     */
    private void onDataReceived(final byte[] bytesArray)
    {
        // Remove the request associated with the key.
        DataEventHandler.getDataRequests(handler).remove(this.key);

        // Hand the data to the engine.
        DataEventHandler.storeOverlayData(handler, bytesArray, this.augData.getId(),
            this.augData.getAugRevision());
        // false marks this success as augmentation data, not an overlay.
        DataEventHandler.reportDownloadSucceeded(handler, this.augData.getId(), false);
    }
}
