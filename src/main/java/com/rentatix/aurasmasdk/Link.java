/*
 * Holds where one overlay sits: its layer, asset, anchors, actions, attachment target and start-up
 * visibility flags. Jackson builds it through the nine-argument creator, while the other
 * constructors set only some fields or none. Instances are Java-serializable.
 */
package com.rentatix.aurasmasdk;

import ralbetor.BaseModel;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public final class Link extends BaseModel implements Serializable {

    /**
     * Java serialization compares this value when reading a stream, so changing it makes
     * previously serialized Link objects fail to load with InvalidClassException.
     */
    public static final long serialVersionUID = 9837535000004L;

    private String id;

    private int layer;

    private String overlayId;

    private Action[] actions;

    private String assetId;

    private Anchors anchors;

    private AttachmentInfo attachmentInfo;

    private boolean hideOnStart;

    private boolean fadeIn;

    /**
     * ORM constructor
     */
    protected Link() {
        super();
    }

    /**
     * Fills only id, layer and overlay id; assetId stays null here, whereas the JSON creator turns
     * a missing asset id into an empty string.
     */
    public Link(String id, int layer, String overlayId) {
        this.id = id;
        this.layer = layer;
        this.overlayId = overlayId;
    }

    /**
     * Constructor used by Jackson to deserialize json.
     */
    @JsonCreator
    public Link(@JsonProperty("id") String id,
                @JsonProperty("layer") int layer,
                @JsonProperty("overlayId") String overlayId,
                @JsonProperty("assetId") String assetId,
                @JsonProperty("anchorPoints") Anchors anchors,
                @JsonProperty("actions") Action[] actions,
                @JsonProperty("hideOnStart") boolean hideOnStart,
                @JsonProperty("noFadeIn") boolean noFadeIn,
                @JsonProperty("attachTo") AttachmentInfo attachmentInfo) {

        this.id = id;
        this.layer = layer;
        this.overlayId = overlayId;
        // Anchors come from the JSON key anchorPoints and attachmentInfo from attachTo, not from
        // keys matching the field names.
        this.anchors = anchors;
        this.actions = actions;
        this.assetId = assetId == null ? "" : assetId;
        this.hideOnStart = hideOnStart;
        // The JSON flag is negative, so it is inverted: noFadeIn true gives fadeIn false, and
        // noFadeIn false gives fadeIn true.
        this.fadeIn = !noFadeIn;
        this.attachmentInfo = attachmentInfo;
    }

    public final String getOverlayId() {
        return overlayId;
    }

    final Anchors getAnchors() {
        return anchors;
    }

    @Override
    public final String toString() {
        return getClass().toString() + " {\n id: " + id + "\n overlayId: " + overlayId + "\n actions: " + actions + "\n anchors: " + anchors + "\n assetId: " + assetId + "\n attachmentInfo: " + attachmentInfo + "\n hideOnStart: " + hideOnStart + "\n layer: " + layer + "\n fadeIn: " + fadeIn + "\n}";
    }
}
