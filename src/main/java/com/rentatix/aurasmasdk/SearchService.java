/*
 * Keeps a per-context map of SearchService and the Jackson models for search replies.
 * AccessoryOverlay is built through its annotated constructor: the JSON fields become an Overlay
 * fixed at complete status, and an optional Base64 image becomes a Thumbnail. GlobalSearchResult
 * wraps one hit by id, type and revision, with the hit's full document in a nested GlobalSearchDoc
 * whose public fields Jackson fills by property name.
 */
package com.rentatix.aurasmasdk;

import android.util.Base64;

import ralbetor.BaseModel;
import ralbetor.TagLogger;
import ralbetor.Thumbnail;
import ralbetor.Utils;

import com.rentatix.aurasmasdk.annotations.KeepFullSDK;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one SearchService per RentatixContext in a plain HashMap, keyed by context identity or
 * equality as RentatixContext defines it.
 */
@KeepFullSDK
public final class SearchService
{

    /**
     * The file's tag logger.
     */
    private static final TagLogger log = new TagLogger("SearchService");

    /** Map associating a SearchService instance with a context. */
    private static Map<RentatixContext, SearchService> instances = new HashMap<RentatixContext, SearchService>();

    static class AccessoryOverlay extends BaseModel
    {

        /**
         * Built once in the constructor from the JSON fields; final, so it is never replaced
         * afterwards.
         */
        final Overlay overlay;
        final Thumbnail idThumbnail;

        @JsonCreator
        public AccessoryOverlay(@JsonProperty("_id") String id,
                @JsonProperty("_rev") String rev, @JsonProperty("name") String name,
                @JsonProperty("augType") String augType,
                @JsonProperty("augDataUrl") String augDataUrl,
                @JsonProperty("streamUrl") String streamUrl,
                @JsonProperty("width") int width, @JsonProperty("height") int height,
                @JsonProperty("rotation") int rotation,
                @JsonProperty("fixToPlane") boolean fixToPlane,
                @JsonProperty("ignoreGravity") boolean ignoreGravity,
                @JsonProperty("previewAnchors") Anchors previewAnchors,
                @JsonProperty("imageData") String imageData)
        {
            // Whatever the server sent, the status argument is always the text of Status.Complete,
            // "complete".
            overlay = new Overlay(id, rev, name, augType, augDataUrl, streamUrl, null,
                false, width, height, Status.Complete.value, 0L, 0L, rotation, fixToPlane,
                ignoreGravity, false);
            // Anchors go in as Jackson parsed them, so they stay null when "previewAnchors" is
            // absent.
            overlay.setPreviewAnchors(previewAnchors);

            // Absent imageData gives null data; text that is not valid Base64 makes Base64.decode
            // throw IllegalArgumentException, so construction fails.
            final byte[] data = imageData == null ? null : Base64.decode(imageData, Base64.DEFAULT);
            // The digest is taken over the decoded bytes, not the Base64 text, so the same image
            // always yields the same hex string.
            idThumbnail = data == null ? null : new Thumbnail(id, Utils.md5Hex(data), data);
        }

    }

    /**
     * A document returned by a global search.
     */
    static class GlobalSearchDoc extends BaseModel
    {
        @JsonProperty("name")
        public String name;
        @JsonProperty("description")
        public String description;
        @JsonProperty("id")
        public String id;
        @JsonProperty("rev")
        public String rev;
        /**
         * Primitive long, so a missing "creationTime" reads as 0, while the boxed fields below
         * stay null when absent.
         */
        @JsonProperty("creationTime")
        public long creationTime;
        @JsonProperty("updateTime")
        public long updateTime;
        @JsonProperty("ownerId")
        public String ownerId;
        @JsonProperty("latitude")
        public Double latitude;
        @JsonProperty("longitude")
        public Double longitude;
        @JsonProperty("ratingPrompt")
        public boolean ratingPrompt;
        @JsonProperty("imageData")
        public String imageData;
        @JsonProperty("triggerId")
        public String triggerId;
        @JsonProperty("links")
        public Link[] links;
        @JsonProperty("privacy")
        public String privacy;
        @JsonProperty("permissions")
        public AuraPermissions permissions;
        @JsonProperty("viewport")
        public String viewportId;
        /**
         * Boxed so a missing "isDefault" stays null rather than false.
         */
        @JsonProperty("isDefault")
        public Boolean isDefaultBoolean;
        @JsonProperty("channelId")
        public String channelId;
        @JsonProperty("trackGroup")
        public String trackGroup;
        /**
         * Boxed like priority, so absence shows as null instead of 0.
         */
        @JsonProperty("trackWeight")
        public Integer trackWeight;
        @JsonProperty("priority")
        public Integer priority;
    }

    /**
     * Result of a search
     */
    static class GlobalSearchResult extends BaseModel {
        @JsonProperty("id")
        public String id;

        @JsonProperty("type")
        public String type;

        @JsonProperty("rev")
        public String rev;

        /**
         * The hit's full document; its id and rev come from the doc's own "id" and "rev" keys,
         * apart from the ones above.
         */
        @JsonProperty("doc")
        public GlobalSearchDoc doc;
    }
}
