/*
 * Maps the JSON keys liked and score onto byUser and count. The id is not part of the JSON
 * creator, so it stays null until setId is called; the getters expose count and byUser.
 */
package com.rentatix.aurasmasdk;

import ralbetor.BaseModel;

import com.rentatix.aurasmasdk.annotations.KeepFullSDK;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

@KeepFullSDK
public final class LikeInfo extends BaseModel {

    private String id;

    private boolean byUser;

    private int count;


    @JsonCreator
    public LikeInfo(@JsonProperty("liked") Boolean liked,
                    @JsonProperty("score") Integer score ) {
        this.byUser = liked;
        this.count = score;
    }

    public final void setId(String id) {
        this.id = id;
    }

    @KeepFullSDK
    public final int getCount() {
        return this.count;
    }

    @KeepFullSDK
    public final boolean getByUser() {
        return this.byUser;
    }
}
