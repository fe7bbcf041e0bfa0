/*
 * Stand-in for the native AR engine (stubs/engine): the engine is a renderer and tracker that is
 * not rebuilt here. These Robolectric shadows replace its natives so the Java code runs.
 */
package standin.engine;

import com.rentatix.aurasmasdk.Aura;
import com.rentatix.aurasmasdk.jni.AuraStore;
import com.rentatix.aurasmasdk.util.BasicCouchObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The aura store, kept in memory. */
@Implements(AuraStore.class)
public class ShadowAuraStore {
    @RealObject
    private AuraStore realStore;
    private final Map<String, Aura> auras = new LinkedHashMap<>();

    @Implementation
    protected void init(String directory) {
        ReflectionHelpers.setField(realStore, "auraStore", Handles.register(realStore));
    }

    @Implementation
    protected void destroyNative() {
        auras.clear();
    }

    @Implementation
    protected synchronized void finalizeAuraToAdd(Aura aura) {
        auras.put(aura.getId(), aura);
    }

    @Implementation
    protected synchronized Aura getById(String id) {
        return auras.get(id);
    }

    @Implementation
    protected synchronized List<String> getAllIds() {
        return new ArrayList<>(auras.keySet());
    }

    @Implementation
    protected synchronized List<BasicCouchObject> getAllIdRevs() {
        List<BasicCouchObject> idRevs = new ArrayList<>();
        for (Aura aura : auras.values()) {
            idRevs.add(new BasicCouchObject(aura.getId(), aura.getRev()));
        }
        return idRevs;
    }

    @Implementation
    protected synchronized boolean attemptDelete(String id) {
        return auras.remove(id) != null;
    }
}
