/*
 * Built by Jackson from a reply with id and flagged; both fields are final and package-private, so
 * only code in this package reads them.
 */
package com.rentatix.aurasmasdk;

import ralbetor.BaseModel;

import com.rentatix.aurasmasdk.annotations.KeepFullSDK;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * POJO for inappropriate content check responses.
 */
@KeepFullSDK
public class InappropriateContentResponse extends BaseModel {

    final String id;
    final boolean flagged;

    @JsonCreator
    public InappropriateContentResponse(@JsonProperty("id") String id,
                                        @JsonProperty("flagged") Boolean flagged) {
        this.id = id;
        // A missing flagged value counts as not flagged.
        this.flagged = flagged == null ? false : flagged;
    }
}
