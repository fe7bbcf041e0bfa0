package com.rentatix.aurasmasdk;

import ralbetor.AuraPreviewCallback;
import ralbetor.BaseModel;
import ralbetor.TagLogger;

import com.rentatix.aurasmasdk.annotations.Keep;
import com.rentatix.aurasmasdk.annotations.KeepFullSDK;
import com.rentatix.aurasmasdk.util.LatLong;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;
import java.util.Date;

/**
 * This class is used to define Auras.
 *
 */
@DatabaseTable(tableName = "auras")
public final class Aura extends BaseModel {
  private static final TagLogger LOG = new TagLogger("Aura");

  /**
   * The database ID of the Aura.
   */
  public static final String ID_COLUMN_NAME = "id";

  /**
   * The column name of the expire time.
   */
  public static final String EXPIRE_TIME_COLUMN_NAME = "expireTime";

  /**
   * ORMLite builds instances through this constructor and fills the annotated fields by
   * reflection. The transient fields links, trackingInfo and location stay null until something
   * sets them.
   */
  protected Aura() {
    // zero-argument constructor for ormlite reflection
  }

  /**
   * @param id Aura Id.
   * @param rev Aura revision.
   * @param triggerId Trigger id.
   * @param links Links array.
   * @param trackGroup Track group for the tracking info.
   * @param priority Priority value of the aura.
   */
  public Aura(String id, String rev, String triggerId, Link[] links, String trackGroup, int priority) {
    this.id = id;
    this.rev = rev;
    this.triggerId = triggerId;
    this.links = links;
    // The track group is stored with a null weight. Unlike the JSON constructor, there is no
    // fallback to triggerId here.
    this.trackingInfo = new TrackingInfo(trackGroup, null /*trackWeight*/);
    // Expiry is one hour from construction: 1000 * 60 * 60 = 3,600,000 ms.
    this.expireTime = new Date(System.currentTimeMillis() + EXPIRE_INTERVAL);

    try {
      this.linksBlob = AuraPreviewCallback.serialize(links);
      // Only the link and tracking blobs are written here; locationBlob stays null.
      this.trackingInfoBlob = AuraPreviewCallback.serialize(trackingInfo);
    } catch (IOException e) {
      // Serialization failed.
      LOG.error("Serialization to a blob failed.");
      // If serialization fails, all blobs are cleared together, so the database copy carries no
      // links even though the in-memory array is set.
      this.linksBlob = null;
      this.trackingInfoBlob = null;
    }

    this.priority = priority;
  }

  // Local in-memory Links.
  private Link[] links;

  // How long to keep the local representation around, currently 1 hour.
  private static final long EXPIRE_INTERVAL = 1000 * 60 * 60;

  /**
   * This annotated field creates a persistent database index for
   * quickly retrieving Aura instances by id.
   */
  @DatabaseField(columnName = ID_COLUMN_NAME, id = true)
  @Keep
  private String id;

  /**
   * The revision of the Aura.
   */
  @DatabaseField(dataType = DataType.STRING, index = true)
  @Keep
  private String rev;

  /**
   * The creation time of the Aura.
   */
  @DatabaseField(dataType = DataType.DATE_LONG)
  @Keep
  private Date creationTime;

  /**
   * The triggerId for this aura.
   */
  @DatabaseField(dataType = DataType.STRING)
  @Keep
  private String triggerId;

  /**
   * The human readable name for this Aura.
   */
  @DatabaseField(dataType = DataType.STRING)
  @Keep
  private String name;

  /**
   * The id of the Channel to which this Aura belongs.
   */
  @DatabaseField(dataType = DataType.STRING)
  @Keep
  private String channelId;

  /**
   * The last modification time of the Aura.
   */
  @DatabaseField(dataType = DataType.DATE_LONG)
  @Keep
  private Date updateTime;

  /**
   * The date at which the Aura's {@link com.rentatix.aurasmasdk.Link}
   * data should be refreshed.
   */
  @DatabaseField(columnName = EXPIRE_TIME_COLUMN_NAME, dataType = DataType.DATE_LONG)
  @Keep
  private Date expireTime;

  /**
   * Persisted flag carried over from the JSON "ratingPrompt" property.
   */
  @DatabaseField(dataType = DataType.BOOLEAN)
  @Keep
  private boolean ratingPrompt;

  /** Information for tracking this aura.
   */
  @SuppressWarnings({"CanBeFinal"})
  private TrackingInfo trackingInfo;

  /**
   * Location of the aura, if given.
   */
  @SuppressWarnings({"CanBeFinal"})
  private LatLong location;

  /**
   * Prioritizes an aura. Default 50.
   */
  @DatabaseField(dataType = DataType.INTEGER)
  @Keep
  private int priority;

  /**
   * Serialized forms of the non-column objects. The database stores only these blobs; the object
   * fields must be rebuilt from them.
   */
  @DatabaseField(dataType = DataType.BYTE_ARRAY)
  @Keep
  private byte[] trackingInfoBlob;
  @DatabaseField(dataType = DataType.BYTE_ARRAY)
  @Keep
  private byte[] locationBlob;
  @DatabaseField(dataType = DataType.BYTE_ARRAY)
  @Keep
  private byte[] linksBlob;

  @SuppressWarnings("unchecked")
  public final Link[] getLinks() {
    // The in-memory array wins. A database-loaded Aura deserializes linksBlob on first call and
    // caches the result in links.
    if (links != null) {
      // local in-memory Aura
      return links;
    } else if (linksBlob != null) {
      // DB Aura
      try {
        links = (Link[]) AuraPreviewCallback.deserialize(linksBlob);
      } catch (IOException e) {
        LOG.error("Link deserialization failed.", e);
        // After a failed deserialization links stays null, so every later call retries
        // deserialization.
        links = null;
      } catch (ClassNotFoundException e) {
        LOG.error("Link deserialization failed.", e);
        links = null;
      }
      return links;
    }

    return null;
  }

  /**
   * The id of the viewport for this aura.
   */
  @DatabaseField(dataType = DataType.STRING)
  @Keep
  private String viewportId;

  /**
   * True if screenshots are allowed.
   */
  @DatabaseField(dataType = DataType.BOOLEAN)
  @Keep
  private boolean allowScreenshot;

  /**
   * True if videos are allowed.
   */
  @DatabaseField(dataType = DataType.BOOLEAN)
  @Keep
  private boolean allowVideo;

  /**
   * True if social sharing is allowed.
   */
  @DatabaseField(dataType = DataType.BOOLEAN)
  @Keep
  private boolean allowSocialSharing;

  @JsonCreator
  public Aura(@JsonProperty("id") String auraId,
              @JsonProperty("rev") String rev,
              @JsonProperty("channelId") String channelId,
              @JsonProperty("creationTime") long creationTime,
              @JsonProperty("name") String name,
              @JsonProperty("triggerId") String triggerId,
              @JsonProperty("updateTime") long updateTime,
              @JsonProperty("ratingPrompt") boolean ratingPrompt,
              @JsonProperty("trackGroup") String trackGroup,
              @JsonProperty("trackWeight") Integer trackWeight,
              @JsonProperty("latitude") Double latitude,
              @JsonProperty("longitude") Double longitude,
              @JsonProperty("priority") Integer priority,
              @JsonProperty("links") Link[] linksArray,
              @JsonProperty("viewport") String viewportId,
              @JsonProperty("permissions") AuraPermissions auraPermissions) {
    this.id = auraId;
    this.rev = rev;
    this.creationTime = new Date(creationTime);
    this.triggerId = triggerId;
    this.name = name;
    this.channelId = channelId;
    this.updateTime = new Date(updateTime);
    this.expireTime = new Date(System.currentTimeMillis() + EXPIRE_INTERVAL);

    this.ratingPrompt = ratingPrompt;

    // A missing trackGroup falls back to the trigger id.
    trackGroup = trackGroup != null ? trackGroup : triggerId;
    this.trackingInfo = new TrackingInfo(trackGroup, trackWeight);

    if (latitude != null && longitude != null) {
      this.location = new LatLong(latitude, longitude);
    }

    // A missing priority defaults to 50.
    this.priority = priority == null ? 50 : priority;
    this.links = linksArray;
    try {
      // A null links or location is passed straight to serialize; what that stores depends on
      // AuraPreviewCallback.
      linksBlob = AuraPreviewCallback.serialize(links);
      locationBlob = AuraPreviewCallback.serialize(location);
      trackingInfoBlob = AuraPreviewCallback.serialize(trackingInfo);
    } catch (IOException e) {
      // Serialization failed.
      LOG.error("Serialization to a blob failed.");
      linksBlob = null;
      locationBlob = null;
      trackingInfoBlob = null;
    }

    this.viewportId = viewportId;
    // Missing permissions allow everything, matching the per-field defaults in AuraPermissions.
    this.allowScreenshot = auraPermissions == null ? true : auraPermissions.isAllowScreenshot();
    this.allowVideo = auraPermissions == null ? true : auraPermissions.isAllowVideo();
    this.allowSocialSharing = auraPermissions == null ? true : auraPermissions.isAllowSocialSharing();
  }

  /**
   * @return The database ID of the Aura.
   */
  @KeepFullSDK
  public final String getId() {
    return id;
  }

  /**
   * @return The revision of the Aura.
   */
  @KeepFullSDK
  public final String getRev() {
    return rev;
  }

  /**
   * @return whether screenshots are allowed
   */
  @KeepFullSDK
  public final boolean isAllowScreenshot() {
    return allowScreenshot;
  }

  /**
   * @return whether videos are allowed
   */
  @KeepFullSDK
  public final boolean isAllowVideo() {
    return allowVideo;
  }

  public final Date getExpireTime() {
    return expireTime;
  }

  /**
   * Resets the expire time to an hour from now.
   */
  public final void refreshExpireTime() {
    expireTime = new Date(System.currentTimeMillis() + EXPIRE_INTERVAL);
  }

  /**
   * @return the id of the channel this aura belongs to
   */
  @KeepFullSDK
  public final String getChannelId() {
    return channelId;
  }

  /**
   * @return The display name of the Aura.
   */
  @KeepFullSDK
  public final String getName() {
    return name;
  }

  /**
   * @return The triggerId for this aura.
   */
  @KeepFullSDK
  public final String getTriggerId() {
    return triggerId;
  }

  /**
   * Overrides the one-hour expiry set at construction; a null date is stored as given.
   */
  public final void setExpireTime(Date expireTime) {
    this.expireTime = expireTime;
  }

  @Override
  public final String toString() {
    Link[] ls = getLinks();
    String linksStr = "";
    if (ls != null) {
      for (int i = 0, numLinks = ls.length; i < numLinks; i++) {
        Link l = ls[i];
        // The link text is concatenated with no separator between links.
        linksStr += l.toString();
      }
    }

    return this.getClass().toString() + " {\n id: " + id +
            "\n rev: " + rev +
            "\n creationTime: " + creationTime +
            "\n updateTime: " + updateTime +
            "\n expireTime: " + expireTime +
            "\n links: {" + linksStr + "}" +

            "\n channelId: " + channelId +
            "\n location: " + location +
            "\n name: " + name +
            "\n triggerId: " + triggerId +
            "\n viewportId:" + viewportId +
            "\n ratingPrompt: " + ratingPrompt +
            "\n priority: " + priority +
            "\n trackingInfo: " + trackingInfo +
            "\n}";
  }
}
