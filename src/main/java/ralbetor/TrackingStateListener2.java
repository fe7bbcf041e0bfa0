package ralbetor;

import com.rentatix.aurasmasdk.TrackingState;

/**
 * Told each tracking state the trackers move to.
 */
public interface TrackingStateListener2 {

    void onTrackingStateChanged(TrackingState state);
}
