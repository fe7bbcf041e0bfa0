/*
 * Stand-in for the native AR engine (stubs/engine): the engine is a renderer and tracker that is
 * not rebuilt here. These Robolectric shadows replace its natives so the Java code runs.
 */
package standin.engine;

import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.rentatix.aurasmasdk.augmentationevents.AugmentationEvent;
import com.rentatix.aurasmasdk.jni.interfaces.AugmentationEventHandler;
import com.rentatix.aurasmasdk.jni.interfaces.DetectionHandler;
import com.rentatix.aurasmasdk.jni.interfaces.TrackerEventHandler;
import com.rentatix.aurasmasdk.trackerevents.TrackerEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What the engine stand-in knows of the running AR view: the handlers the Java code registered,
 * through which a test or a try raises the events the engine would raise, and what the view asked
 * of the engine (frames, touches, geographic auras started).
 */
public final class Engine {
    static TrackerEventHandler trackerHandler;
    static List<AugmentationEventHandler> augmentationHandlers = new ArrayList<>();
    static DetectionHandler detectionHandler;
    static final List<String> touches = Collections.synchronizedList(new ArrayList<String>());
    static final List<String> startedGeoAuras = Collections.synchronizedList(new ArrayList<String>());
    static volatile List<String> drawnAuraIds = new ArrayList<>();
    static volatile int frames;
    static volatile int detachedAurasStopped;
    static volatile List<String> geoAurasInRange = new ArrayList<>();

    private Engine() {
    }

    /** Raises a tracker event, as the trackers do. */
    public static void raise(TrackerEvent event) {
        trackerHandler.onTrackerEvent(event);
    }

    /** Raises an augmentation event through the event queue, as the augmentations do. */
    public static void raise(AugmentationEvent event) {
        for (AugmentationEventHandler handler : new ArrayList<>(augmentationHandlers)) {
            handler.onAugmentationEvent(event);
        }
    }

    /** Asks for a camera picture to be matched in the cloud, as the visual tracker does. */
    public static void requestDetection(int[] pixels, int width, int height) {
        detectionHandler.onDetectionRequested(pixels, width, height);
    }

    /** The auras the renderer draws from now on. */
    public static void draw(List<String> auraIds) {
        drawnAuraIds = new ArrayList<>(auraIds);
    }

    /** The geographic auras near the device from now on. */
    public static void geoAurasInRange(List<String> auraIds) {
        geoAurasInRange = new ArrayList<>(auraIds);
    }

    /**
     * Gives every texture view under the root its surface, as a device's compositor does once the
     * view is on screen (Robolectric's TextureView never does).
     */
    public static void showSurfaces(View root) {
        if (root instanceof TextureView && ((TextureView) root).getSurfaceTextureListener() != null) {
            ((TextureView) root).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false),
                    root.getWidth() > 0 ? root.getWidth() : 640, root.getHeight() > 0 ? root.getHeight() : 480);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                showSurfaces(((ViewGroup) root).getChildAt(i));
            }
        }
    }

    /** Forgets what an earlier view asked of the engine. */
    public static void reset() {
        touches.clear();
        startedGeoAuras.clear();
        drawnAuraIds = new ArrayList<>();
        geoAurasInRange = new ArrayList<>();
        frames = 0;
        detachedAurasStopped = 0;
    }

    public static List<String> touches() {
        return new ArrayList<>(touches);
    }

    public static List<String> startedGeoAuras() {
        return new ArrayList<>(startedGeoAuras);
    }

    public static int frames() {
        return frames;
    }

    public static int detachedAurasStopped() {
        return detachedAurasStopped;
    }
}
