/*
 * Stand-in for the native AR engine (stubs/engine): the engine is a renderer and tracker that is
 * not rebuilt here. These Robolectric shadows replace its natives so the Java code runs.
 */
package standin.engine;

import com.rentatix.aurasmasdk.jni.GeographicTrackerInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** The geographic tracker: the auras on offer are those it was given and those in range. */
@Implements(GeographicTrackerInterface.class)
public class ShadowGeographicTrackerInterface {
    private List<String> geoAuras = new ArrayList<>();

    @Implementation
    protected void init(long messageHandler, long triggerStore, long auraStore, long poseCalculator,
                        long backgroundDrawer, List<String> geoAuras) {
        this.geoAuras = new ArrayList<>(geoAuras);
    }

    @Implementation
    protected List<String> getAvailableGeographicAuras() {
        List<String> available = new ArrayList<>(geoAuras);
        for (String auraId : Engine.geoAurasInRange) {
            if (!available.contains(auraId)) {
                available.add(auraId);
            }
        }
        return available;
    }

    @Implementation
    protected void startGeographicAuraNative(String auraId) {
        Engine.startedGeoAuras.add(auraId);
    }
}
