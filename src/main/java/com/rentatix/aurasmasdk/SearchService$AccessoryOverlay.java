package com.rentatix.aurasmasdk;

import android.util.Base64;

import ralbetor.BaseModel;
import ralbetor.Thumbnail;
import ralbetor.Utils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

class SearchService$AccessoryOverlay extends BaseModel
{

  final Overlay overlay;
  final Thumbnail idThumbnail;

  /**
   * Builds an Overlay from a search result; the fixed arguments mark it complete with zeroed
   * times, so it needs no further server processing.
   */
  @JsonCreator
  public SearchService$AccessoryOverlay(@JsonProperty("_id") String id,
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
    overlay = new Overlay(id, rev, name, augType, augDataUrl, streamUrl, null,
      false, width, height, Status.Complete.value, 0L, 0L, rotation, fixToPlane,
      ignoreGravity, false);
    overlay.setPreviewAnchors(previewAnchors);

    // A missing imageData gives a null thumbnail rather than an empty one; the MD5 of the decoded
    // bytes labels the thumbnail.
    final byte[] data = imageData == null ? null : Base64.decode(imageData, Base64.DEFAULT);
    idThumbnail = data == null ? null : new Thumbnail(id, Utils.md5Hex(data), data);
  }

}
