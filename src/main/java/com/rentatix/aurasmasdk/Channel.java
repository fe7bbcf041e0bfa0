/*
 * Models a channel both as a row of the ORMLite channels table and as an object built by Jackson
 * from JSON. The JSON creator copies the text fields, turns millisecond timestamps into Dates,
 * maps the privacy text onto a ChannelPrivacy constant and stamps a local expiry one hour ahead.
 * The protected no-argument constructor lets ORMLite create instances and fill the annotated
 * fields itself. The expiry never comes from JSON; setExpireTime and refreshExpireTime are the
 * only ways to move it after construction.
 */
package com.rentatix.aurasmasdk;

import ralbetor.BaseModel;

import com.rentatix.aurasmasdk.annotations.Keep;
import com.rentatix.aurasmasdk.annotations.KeepFullSDK;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "channels")
public final class Channel extends BaseModel {

    /**
     * Public column names, reused in the field annotations below, so code outside the class can
     * name the id and expiry columns with the same strings.
     */
    public final static String ID_COLUMN_NAME = "id";
    public final static String EXPIRE_TIME_COLUMN_NAME = "expireTime";
    /**
     * The id is the table's primary key, so a second channel with the same id addresses the same
     * row.
     */
    @DatabaseField(id = true, columnName = ID_COLUMN_NAME)
    @Keep
    private String id;

    /**
     * Indexed, which speeds lookups by revision.
     */
    @DatabaseField(dataType = DataType.STRING, index = true)
    @Keep
    private String rev;

    /**
     * Creation time of the channel.
     */
    @DatabaseField(dataType = DataType.DATE_LONG)
    @Keep
    private Date creationTime;

    /**
     * Last update time of the channel.
     */
    @DatabaseField(dataType = DataType.DATE_LONG)
    @Keep
    private Date updateTime;

    /**
     * Expire time of the channel.
     */
    @DatabaseField(dataType = DataType.DATE_LONG, columnName = EXPIRE_TIME_COLUMN_NAME)
    @Keep
    private Date expireTime;

    /**
     * Channel name.
     */
    @DatabaseField(dataType = DataType.STRING)
    @Keep
    private String name;

    /**
     * Channel description.
     */
    @DatabaseField(dataType = DataType.STRING)
    @Keep
    private String description;

    /**
     * User id of the owner of the channel
     */
    @DatabaseField(dataType = DataType.STRING)
    @Keep
    private String ownerId;

    /**
     * Privacy level of the channel.
     */
    @DatabaseField(dataType = DataType.ENUM_INTEGER)
    @Keep
    private ChannelPrivacy privacy;

    /**
     * Whether or not this channel is the default channel
     */
    @DatabaseField(dataType = DataType.BOOLEAN)
    @Keep
    private boolean isDefault;

    /**
     * ORM constructor
     */
    protected Channel() {
        super();
    }

    /**
     * Constructor used by Jackson to deserialize json.
     */
    @JsonCreator
    public Channel(@JsonProperty("id") String id,
                   @JsonProperty("rev") String rev,
                   @JsonProperty("name") String name,
                   @JsonProperty("creationTime") long creationTimeMillis,
                   @JsonProperty("updateTime") long updateTimeMillis,
                   @JsonProperty("description") String description,
                   @JsonProperty("ownerId") String ownerId,
                   @JsonProperty("privacy") String privacyValue,
                   @JsonProperty("isDefault") Boolean isDefault) {

        this.id = id;
        this.rev = rev;
        this.name = name;
        this.description = description;
        this.ownerId = ownerId;
        this.creationTime = new Date(creationTimeMillis);
        this.updateTime = new Date(updateTimeMillis);
        // expires one hour from now
        this.expireTime = new Date(System.currentTimeMillis() + 3600000L);
        // Normalises case before valueOf, e.g. "pRIVATE" gives "P" + "rivate" = "Private". Null or
        // empty text gives Unknown; any other text that matches no constant makes valueOf throw
        // IllegalArgumentException.
        this.privacy = (privacyValue == null || privacyValue.length() == 0) ? ChannelPrivacy.Unknown : ChannelPrivacy.valueOf(
                privacyValue.substring(0, 1).toUpperCase() + privacyValue.substring(1).toLowerCase());
        // A null isDefault from JSON counts as false, as does an explicit false.
        this.isDefault = Boolean.TRUE.equals(isDefault);
    }

    @KeepFullSDK
    public final String getRev() {
        return rev;
    }

    public final Date getExpireTime() {
        return expireTime;
    }

    public final void setExpireTime(Date expireTime) {
        this.expireTime = expireTime;
    }

    /** refresh the expire time after reloading the document */
    public final void refreshExpireTime() {
        // Restarts the one-hour window from the current clock, e.g. a call at 10:00 moves the
        // expiry to 11:00.
        this.expireTime = new Date(System.currentTimeMillis() + 3600000L);
    }

    @KeepFullSDK
    public final String getName() {
        return name;
    }

    @KeepFullSDK
    public final String getDescription() {
        return description;
    }

    @KeepFullSDK
    public final String getOwnerId() {
        return ownerId;
    }

    @Override
    public final String toString() {
        // Prints every persisted field, including privacy and isDefault, which have no getters
        // here.
        return getClass().toString() + " {\n id: " + id + "\n rev: " + rev
                + "\n creationTime: " + creationTime + "\n updateTime: " + updateTime
                + "\n expireTime: " + expireTime + "\n name: " + name + "\n description: "
                + description + "\n ownerId:" + ownerId + "\n privacy: " + privacy
                + "\n isDefault: " + isDefault + "\n}";
    }
}
