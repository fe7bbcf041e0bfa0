/*
 * Receives each location that LocationTracker picks, which may be null.
 */
package ralbetor;

import android.location.Location;

public interface LocationCallback {
    void onLocation(Location location);
}
