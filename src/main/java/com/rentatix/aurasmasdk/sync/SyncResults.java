/*
 * Holds the content lists returned by a sync request, built by Jackson from the response
 * properties. Model data arrives as a separate list, so the constructor indexes it by id. It then
 * attaches each entry to the trigger with the same id. setModelData is not called for triggers
 * that have no matching entry.
 */
package com.rentatix.aurasmasdk.sync;

import ralbetor.BaseModel;

import com.rentatix.aurasmasdk.Aura;
import com.rentatix.aurasmasdk.Overlay;
import com.rentatix.aurasmasdk.Trigger;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The result of a sync request to the server. */
public class SyncResults extends BaseModel {

    public final List<Aura> auras;
    public final List<Trigger> triggers;
    public final List<Overlay> overlays;
    public final InactiveContent deleted;
    public final InactiveContent inactive;

    @JsonCreator
    public SyncResults(
            @JsonProperty("auras") List<Aura> auras,
            @JsonProperty("triggers") List<Trigger> triggers,
            @JsonProperty("overlays") List<Overlay> overlays,
            @JsonProperty("deleted") InactiveContent deleted,
            @JsonProperty("inactive") InactiveContent inactive,
            @JsonProperty("modelData") List<Trigger.ModelData> cachedWorldData) {
        super();
        this.auras = auras;
        this.triggers = triggers;
        this.overlays = overlays;
        this.deleted = deleted;
        this.inactive = inactive;

        //the model data comes as a separate list; attach each entry to the trigger with the same id.
        Map<String, Trigger.ModelData> dataMap = new HashMap<String, Trigger.ModelData>();
        if (cachedWorldData != null) {
            for (Trigger.ModelData data : cachedWorldData) {
                // If two entries share an id, the later one replaces the earlier one in the map.
                dataMap.put(data.getId(), data);
            }
        }

        if (triggers != null) {
            for (Trigger trigger : triggers) {
                // Lookup is by trigger id, so model entries whose id matches no trigger are never
                // attached.
                Trigger.ModelData model = dataMap.get(trigger.getId());
                if (model != null) {
                    trigger.setModelData(model);
                }
            }
        }

    }

}
