/*
 * Turns a matching response into a list of matched auras and a list of visual triggers built from
 * the model data that came with it. Jackson calls the constructor with the "results" and
 * "modelData" properties. If either property is absent, the field built from it stays null.
 * hasMatchedAuras lets callers test for a non-empty aura list without checking for null.
 */
package com.rentatix.aurasmasdk.matching;

import ralbetor.BaseModel;
import ralbetor.TagLogger;

import com.rentatix.aurasmasdk.Aura;
import com.rentatix.aurasmasdk.Trigger;
import com.rentatix.aurasmasdk.TriggerType;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MatchResult extends BaseModel {
    private static final TagLogger LOG = new TagLogger("Matching");

    public final List<Aura> matchedAuras;
    public final List<Trigger> matchedTriggers;

    @JsonCreator
    public MatchResult(@JsonProperty("results") Aura[] matchedAuras,
            @JsonProperty("modelData")List<Trigger.ModelData> cachedWorldData) {

        if (matchedAuras != null) {
            // Arrays.asList wraps the array as a fixed-size list, so calling add or remove on
            // matchedAuras throws.
            this.matchedAuras = Arrays.asList(matchedAuras);
        } else {
            this.matchedAuras = null;
        }

        //if we have world data, convert it into triggers
        if(cachedWorldData != null) {
            matchedTriggers = new ArrayList<Trigger>(cachedWorldData.size());

            for(Trigger.ModelData data : cachedWorldData) {
                matchedTriggers.add(Trigger.fromModelData(data, TriggerType.Visual));
            }

        } else {
            //warn when an aura matched but no world data came with it
            if(matchedAuras != null && matchedAuras.length > 0) {
                LOG.warn("Warning: aura matched, but no apparent world data (yet).");
            }

            // An aura match with no model data only logs a warning, and matchedTriggers is left
            // null rather than empty.
            matchedTriggers = null;
        }
    }

    public final boolean hasMatchedAuras() {
        return matchedAuras != null && matchedAuras.size() > 0;
    }
}
