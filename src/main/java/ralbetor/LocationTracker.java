/*
 * Tracks the device location through one process-wide instance that listens to the network and GPS
 * providers. After startUpdates, each update from either provider makes onLocationChanged pick the
 * most accurate last known fix among all enabled providers. It stores that fix for getLastLocation
 * and hands it to the callback, if one is set. stopUpdates unregisters from both providers.
 */
package ralbetor;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;

public class LocationTracker implements LocationListener {

    final Context context;
    LocationManager locationManager;

    private LocationCallback callback;
    private Location lastLocation;
    private static volatile LocationTracker instance;

    /**
     * Double-checked locking on the volatile field creates one instance; the context given on the
     * first call is kept and later contexts are ignored.
     */
    public static LocationTracker getInstance(final Context context) {
        if (instance == null) {
            synchronized (LocationTracker.class) {
                if (instance == null) {
                    instance = new LocationTracker(context);
                }
            }
        }
        return instance;
    }

    private LocationTracker(final Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public final void setCallback(final LocationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLocationChanged(final Location location) {
        if (locationManager != null) {
            // Starting bound in meters; a fix is taken only when its accuracy is smaller than the
            // best so far, so fixes without accuracy are never used.
            float accuracy = 10000000;
            // The most accurate last known location over all enabled providers, not the reported one
            Location bestLocation = null;
            final List<String> matchingProviders = locationManager.getProviders(true);
            if (matchingProviders != null && matchingProviders.size() > 0) {
                for (String provider : matchingProviders) {
                    Location lastKnown = locationManager.getLastKnownLocation(provider);
                    if (lastKnown != null && lastKnown.hasAccuracy() && lastKnown.getAccuracy() < accuracy) {
                        accuracy = lastKnown.getAccuracy();
                        bestLocation = lastKnown;
                    }
                }
            }
            // If no provider has a usable fix, lastLocation becomes null, replacing any earlier
            // fix, and the callback receives null.
            lastLocation = bestLocation;
            if (callback != null) {
                callback.onLocation(lastLocation);
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    public final Location getLastLocation() {
        return lastLocation;
    }

    public final void startUpdates() {
        if (locationManager != null) {
            if (locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null) {
                // Updates at most every 20000 ms or 1 meter of movement, delivered on the main
                // thread's looper; a provider the device lacks is skipped.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 20000, 1, this, Looper.getMainLooper());
            }
            if (locationManager.getProvider(LocationManager.GPS_PROVIDER) != null) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 20000, 1, this, Looper.getMainLooper());
            }
        }
    }

    public final void stopUpdates() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }
}
