/*
 * Stand-in for the native AR engine (stubs/engine): the engine is a renderer and tracker that is
 * not rebuilt here. These Robolectric shadows replace its natives so the Java code runs.
 */
package standin.engine;

import com.rentatix.aurasmasdk.Trigger;
import com.rentatix.aurasmasdk.jni.TriggerStore;
import com.rentatix.aurasmasdk.util.BasicCouchObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The trigger store, kept in memory. */
@Implements(TriggerStore.class)
public class ShadowTriggerStore {
    @RealObject
    private TriggerStore realStore;
    private final Map<String, Trigger> triggers = new LinkedHashMap<>();

    @Implementation
    protected void init(String directory) {
        ReflectionHelpers.setField(realStore, "triggerStore", Handles.register(realStore));
    }

    @Implementation
    protected void destroyNative() {
        triggers.clear();
    }

    @Implementation
    protected synchronized void add(Trigger trigger) {
        triggers.put(trigger.getId(), trigger);
    }

    @Implementation
    protected synchronized List<String> getAllIds() {
        return new ArrayList<>(triggers.keySet());
    }

    @Implementation
    protected synchronized List<BasicCouchObject> getAllIdRevs() {
        List<BasicCouchObject> idRevs = new ArrayList<>();
        for (Trigger trigger : triggers.values()) {
            idRevs.add(new BasicCouchObject(trigger.getId(), ReflectionHelpers.getField(trigger, "rev")));
        }
        return idRevs;
    }

    @Implementation
    protected synchronized boolean attemptDelete(String id) {
        return triggers.remove(id) != null;
    }

    public synchronized Trigger get(String id) {
        return triggers.get(id);
    }
}
