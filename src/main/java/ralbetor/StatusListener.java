package ralbetor;

/**
 * Notified of the progress and completion of an asynchronous operation.
 */
public interface StatusListener {

    /**
     * Notifies about the progress.
     *
     * @param completedPercentage The percentage that has been completed.
     */
    void onProgress(int completedPercentage);

    /**
     * Called when the operation has finished.
     */
    void onDone();
}
