/*
 * Keeps the latest device orientation in degrees from one shared listener that enables itself, and
 * snaps it to 0, 90, 180 or 270 on request; release disables it and lets getInstance build a fresh
 * one.
 */
package ralbetor;

import android.content.Context;
import android.view.OrientationEventListener;

public final class OrientationTracker extends OrientationEventListener {

    /**
     * Stays -1 until the first event, and again whenever the listener reports an unknown
     * orientation.
     */
    private int orientation = -1;
    private static volatile OrientationTracker instance;

    private OrientationTracker(final Context context) {
        super(context);
        enable();
    }

    @Override
    public final void onOrientationChanged(final int orientation) {
        this.orientation = orientation;
    }

    public static OrientationTracker getInstance(final Context context) {
        if (instance == null) {
            synchronized (AccelerometerListener.class) {
                if (instance == null) {
                    instance = new OrientationTracker(context);
                }
            }
        }
        return instance;
    }

    public final int getRotation() {
        int rotation;
        if (orientation < 0) {
            rotation = -1;
        } else {
            // Each quarter is centered on its right angle: 100 degrees gives 90, 200 gives 180,
            // while 30 and 330 both give 0.
            if (orientation >= 45) {
                if (orientation < 135) {
                    return 90;
                } else if (orientation < 225) {
                    return 180;
                } else if (orientation < 315) {
                    return 270;
                }
            }
            rotation = 0;
        }
        return rotation;
    }

    public static void release(final OrientationTracker tracker) {
        if (tracker != null) {
            tracker.disable();
        }
        instance = null;
    }
}
