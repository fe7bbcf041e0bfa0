/*
 * Carries one channel subscription as read from JSON: the channel id under key id, a pending flag,
 * a SubscriptionReason, a since timestamp and the embedded channel document under key doc, which
 * Jackson builds through Channel's own creator.
 */
package com.rentatix.aurasmasdk;

import ralbetor.BaseModel;

import com.rentatix.aurasmasdk.annotations.KeepFullSDK;
import com.rentatix.aurasmasdk.http.UnixTimestampDeserializer;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;

@KeepFullSDK
public final class ChannelSubscriptionInfo extends BaseModel {

    private String channelId;

    private boolean pending;
    private SubscriptionReason reason;
    /**
     * Jackson reads since through UnixTimestampDeserializer rather than its default Date handling.
     */
    @JsonDeserialize(using = UnixTimestampDeserializer.class)
    private Date since;

    private Channel channelDoc;

    @JsonCreator
    public ChannelSubscriptionInfo(@JsonProperty("id") String channelId,
                                   @JsonProperty("pending") Boolean pending,
                                   @JsonProperty("reason") SubscriptionReason reason,
                                   @JsonProperty("since") Date since,
                                   @JsonProperty("doc") Channel channelDoc) {
        this.channelId = channelId;
        // A missing or null pending value is stored as false.
        this.pending = pending == null ? false : pending;
        this.reason = reason;
        this.since = since;
        this.channelDoc = channelDoc;
    }

    @KeepFullSDK
    public final String getChannelId() {
        return channelId;

    }

    public final Channel getChannelDoc() {
        return channelDoc;
    }
}
