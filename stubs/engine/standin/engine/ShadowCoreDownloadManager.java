/*
 * Stand-in for the native AR engine (stubs/engine): the engine is a renderer and tracker that is
 * not rebuilt here. These Robolectric shadows replace its natives so the Java code runs.
 */
package standin.engine;

import com.rentatix.aurasmasdk.Overlay;
import com.rentatix.aurasmasdk.dataevents.AugmentationDataRequired;
import com.rentatix.aurasmasdk.dataevents.DataEvent;
import com.rentatix.aurasmasdk.dataevents.OverlayGetRequired;
import com.rentatix.aurasmasdk.jni.CoreDownloadManager;
import com.rentatix.aurasmasdk.jni.DataEventHandler;
import com.rentatix.aurasmasdk.jni.OverlayStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine's download manager. To preload an overlay it asks Java, through the data event
 * handler, for the overlay when the store lacks it, then for its data from the overlay's URL.
 */
@Implements(CoreDownloadManager.class)
public class ShadowCoreDownloadManager {
    private OverlayStore overlayStore;
    private DataEventHandler eventHandler;
    private final List<String> failed = new ArrayList<>();

    @Implementation
    protected void init(long overlayStore, long eventHandler) {
        this.overlayStore = Handles.get(overlayStore);
        this.eventHandler = Handles.get(eventHandler);
    }

    @Implementation
    protected synchronized void notifyFailedToDownload(String id) {
        failed.add(id);
    }

    @Implementation
    protected void preloadOverlay(String id) {
        ShadowOverlayStore store = Shadow.extract(overlayStore);
        Overlay overlay = store.get(id);
        if (overlay == null) {
            raise(new OverlayGetRequired(), "overlayId", id);
        } else if (store.getData(id) == null) {
            AugmentationDataRequired event = new AugmentationDataRequired();
            ReflectionHelpers.setField(event, "augRevision", overlay.getRev());
            ReflectionHelpers.setField(event, "augDataUrl", ReflectionHelpers.getField(overlay, "url"));
            raise(event, "augDataId", id);
        }
    }

    private void raise(DataEvent event, String idField, String id) {
        ReflectionHelpers.setField(event, idField, id);
        ReflectionHelpers.setField(event, "preload", true);
        eventHandler.onDataRequiredEvent(event);
    }

    public synchronized List<String> getFailed() {
        return new ArrayList<>(failed);
    }
}
