package ralbetor;

import com.rentatix.aurasmasdk.jni.GeographicTrackerInterface;

/**
 * Task that refreshes the geographic tracker.
 * 
 */
public final class GeographicTrackerTask implements Runnable
{
    /** Instance of native geographic tracking implementation. */
    final GeographicTrackerInterface tracker;

    /**
     * Constructor.
     * 
     * @param tracker
     *            The geographic tracker which is to be refreshed.
     */
    public GeographicTrackerTask(final GeographicTrackerInterface tracker)
    {
        this.tracker = tracker;
    }

    @Override
    public final void run()
    {
        // Runs on whatever thread or executor the task is given to.
        this.tracker.refreshGeographicTracker();
    }
}
