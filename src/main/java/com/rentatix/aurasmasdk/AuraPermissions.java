package com.rentatix.aurasmasdk;

import ralbetor.BaseModel;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represents the permissions of a specific Aura.
 * If a permission is NOT set, then it defaults to TRUE.
 */
public class AuraPermissions extends BaseModel {
  /**
   * Whether screenshots of the Aura are allowed.
   */
  private boolean allowScreenshot;
  /**
   * Whether videos of the Aura are allowed.
   */
  private boolean allowVideo;
  /**
   * Whether social sharing of the Aura is allowed.
   */
  private boolean allowSocialSharing;

  @JsonCreator
  public AuraPermissions(@JsonProperty("allowScreenshot") Boolean allowScreenshot,
                         @JsonProperty("allowVideo") Boolean allowVideo,
                         @JsonProperty("allowSocialSharing") Boolean allowSocialSharing) {

    // Each absent JSON permission defaults to true, so only an explicit false restricts the Aura.
    this.allowScreenshot = allowScreenshot == null ? true : allowScreenshot;
    this.allowVideo = allowVideo == null ? true : allowVideo;
    this.allowSocialSharing = allowSocialSharing == null ? true : allowSocialSharing;
  }

  public final boolean isAllowScreenshot() {
    return allowScreenshot;
  }

  public final boolean isAllowVideo() {
    return allowVideo;
  }

  public final boolean isAllowSocialSharing() {
    return allowSocialSharing;
  }
}
