/*
 * Holds the id lists of auras, triggers and overlays that a sync response reports as deleted or
 * inactive. Jackson fills each list from the property of the same name, and any missing property
 * leaves its list null.
 */
package com.rentatix.aurasmasdk.sync;

import ralbetor.BaseModel;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class InactiveContent extends BaseModel {
    public List<String> auras;
    public List<String> triggers;
    public List<String> overlays;

    @JsonCreator
    public InactiveContent(@JsonProperty("auras") List<String> auras,
            @JsonProperty("triggers") List<String> triggers,
            @JsonProperty("overlays") List<String> overlays) {
        super();
        this.auras = auras;
        this.triggers = triggers;
        this.overlays = overlays;
    }
}
