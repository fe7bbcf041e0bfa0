package com.rentatix.aurasmasdk;

import android.util.Base64;

import ralbetor.BaseModel;
import ralbetor.AuraPreviewCallback;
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
 * Represents an Rentatix trigger, with its location, type and server-side status. Stored in the "triggers" table.
 */
@DatabaseTable(tableName = "triggers")
public final class Trigger extends BaseModel
{
    /** The tag logger. */
    private static final TagLogger LOG = new TagLogger("Trigger");

    /**
     * Name for the ID column.
     */
    public final static String ID_COLUMN_NAME = "id";
    /**
     * Name for the expire time column.
     */
    public final static String EXPIRE_TIME_COLUMN_NAME = "expireTime";

    /**
     * The id is the primary key of the "triggers" table; rev is indexed.
     */
    @DatabaseField(columnName = Trigger.ID_COLUMN_NAME, id = true)
    /** Internal string ID of the trigger */
    @Keep
    private String id;

    @DatabaseField(dataType = DataType.STRING, index = true)
    /** Internal string version of the trigger */
    @Keep
    private String rev;

    @DatabaseField(dataType = DataType.DATE_LONG)
    /** Internal creation time of the trigger */
    @Keep
    private Date creationTime;

    @DatabaseField(dataType = DataType.DATE_LONG)
    /** Internal updated time of the trigger */
    @Keep
    private Date updateTime;

    @DatabaseField(columnName = Trigger.EXPIRE_TIME_COLUMN_NAME, dataType = DataType.DATE_LONG)
    /** Internal expire time of the trigger, indicates when the trigger data should be refreshed. */
    @Keep
    private Date expireTime;

    /**
     * location itself is not a database column; it is kept only as this serialized blob, which is
     * null when serialization failed.
     */
    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    /** Byte representation of the location for persistence purposes. */
    @Keep
    private byte[] locationBlob;

    /** Geographical location of the trigger */
    private LatLong location;

    /**
     * The range is set only for Geographic triggers; other triggers keep 0.
     */
    @DatabaseField(dataType = DataType.DOUBLE)
    /** Geographic range */
    @Keep
    private double geographicRange;

    @DatabaseField(dataType = DataType.ENUM_STRING)
    /** The type of trigger */
    @Keep
    private TriggerType type;

    @DatabaseField(dataType = DataType.STRING)
    /** The name. */
    @Keep
    private String name;

    @DatabaseField(dataType = DataType.ENUM_STRING)
    /** Internal status of the trigger */
    @Keep
    private Status status;

    @DatabaseField(dataType = DataType.STRING)
    /** Internal signature of the trigger */
    @Keep
    private String dataSignature;

    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    /** The trigger's model data. */
    @Keep
    private byte[] serialization;

    /**
     * hasHeading tells "no heading" apart from a real heading of 0; the Float constructor sets it
     * for any non-null value, 0 included.
     */
    @DatabaseField(dataType = DataType.BOOLEAN)
    @Keep
    private boolean hasHeading;
    @DatabaseField(dataType = DataType.FLOAT)
    @Keep
    private float heading;


    /**
     * A no-argument Constructor.
     */
    protected Trigger()
    {
        hasHeading = false;
        heading = 0.0f;
    }

    /**
     * Minimal constructor.
     *
     * @param id The id of the trigger
     * @param rev The revision
     * @param location The location
     * @param heading The heading
     */
    public Trigger(String id, String rev, LatLong location, float heading)
    {
        // ORMLite needs the no-argument constructor; these defaults mean "no heading".
        this.hasHeading = false;
        this.heading = 0.0f;

        this.id = id;
        this.rev = rev;
        this.location = location;

        try
        {
            locationBlob = AuraPreviewCallback.serialize(location);
        }
        catch (IOException ioe)
        {
            LOG.error("Serialization to a blob failed.");
            locationBlob = null;
        }

        // In this constructor, a heading of exactly 0.0f counts as no heading.
        this.hasHeading = heading != 0.0f;
        this.heading = heading;

        // By default, the trigger lasts for 1 hour.
        expireTime = new Date(System.currentTimeMillis() + 3600 * 1000);
    }

    /**
     * A Constructor for the general class definition
     *
     * @param id The id
     * @param rev The revision
     * @param latitude The geographical latitude
     * @param longitude The geographical longitude
     * @param geoRange The geographical range
     * @param heading The heading, or NULL
     * @param creationTime The creation time in milliseconds since the epoch
     * @param updateTime The update time in milliseconds since the epoch
     * @param status The server-provided status
     * @param type The server-provided type
     */
    @JsonCreator
    public Trigger(@JsonProperty("id") String id, @JsonProperty("rev") String rev, // .
            @JsonProperty("latitude") Double latitude, @JsonProperty("longitude") Double longitude, @JsonProperty("geoRange") Double geoRange, // .
            @JsonProperty("heading") Float heading, @JsonProperty("creationTime") long creationTime, @JsonProperty("updateTime") long updateTime, // .
            @JsonProperty("status") String status, @JsonProperty("type") String type)
    {
        this.hasHeading = false;
        this.heading = 0.0f;

        this.id = id;
        this.rev = rev;

        // Location is set only when both coordinates are present; otherwise null is serialized
        // into the blob.
        if (latitude != null && longitude != null)
        {
            location = new LatLong(latitude, longitude);
        }

        try
        {
            locationBlob = AuraPreviewCallback.serialize(location);
        }
        catch (IOException ioe)
        {
            LOG.error("Serialization to a blob failed.");
            locationBlob = null;
        }

        if (heading != null)
        {
            this.hasHeading = true;
            this.heading = heading;
        }

        this.creationTime = new Date(creationTime);
        this.updateTime = new Date(updateTime);

        // By default, the trigger lasts for 1 hour.
        expireTime = new Date(System.currentTimeMillis() + 3600 * 1000);

        this.status = Status.fromString(status);
        this.type = TriggerType.fromString(type);

        // A Geographic trigger without geoRange gets a default range of 100.
        if (this.type == TriggerType.Geographic)
        {
            if (geoRange != null)
            {
                this.geographicRange = geoRange;
            }
            else
            {
                this.geographicRange = 100;
            }
        }
    }

    /**
     * Joins up this trigger data with additional data.
     *
     * @param modelData The data
     */
    public final void setModelData(ModelData modelData)
    {
        // Only accept data that belongs to this trigger's id and revision.
        if (id != null && rev != null && id.equals(modelData.getId()) && rev.equals(modelData.getRev()))
        {
            this.dataSignature = modelData.getDataSignature();
            this.serialization = modelData.getData();
        }
    }

    /**
     * SDK accessor for the ID.
     *
     * @return the id
     */
    @KeepFullSDK
    public final String getId()
    {
        return id;
    }

    /**
     * Create a Trigger of the given type from its model data.
     *
     * @param modelData The partial data provided.
     * @param type The type provided
     * @return the newly created trigger
     */
    public static Trigger fromModelData(ModelData modelData, TriggerType type)
    {

        // Passing null location and heading 0 leaves hasHeading false; the type given is then set
        // directly, replacing the null type.
        Trigger trigger = new Trigger(modelData.getId(), modelData.getRev(), null, 0);

        trigger.setModelData(modelData);
        trigger.type = type;

        return trigger;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    @KeepFullSDK
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();

        sb.append(this.getClass().toString()).append(" {");
        sb.append("\n id: ").append(id);
        sb.append("\n rev: ").append(rev);
        sb.append("\n creationTime: ").append(creationTime);
        sb.append("\n updateTime: ").append(updateTime);
        sb.append("\n expireTime: ").append(expireTime);
        sb.append("\n location: ").append(location);
        sb.append("\n geographicRange: ").append(geographicRange);
        sb.append("\n type:").append(type);
        sb.append("\n name: ").append(name);
        sb.append("\n status: ").append(status);
        sb.append("\n dataSignature: ").append(dataSignature);
        // The array prints as its reference, not its contents.
        sb.append("\n serialization: ").append(serialization);
        sb.append("\n hasHeading: ").append(hasHeading);
        sb.append("\n heading: ").append(heading);
        sb.append("\n}");

        return sb.toString();
    }

    /**
     * Model data of a trigger: its id, revision, data signature and the decoded data blob.
     */
    public static class ModelData extends BaseModel
    {
        /**
         * Matched to a Trigger by id and rev in Trigger.setModelData.
         */
        private final String id;
        private final String rev;
        private final String dataSignature;
        private final byte[] data;


        /**
         * A Constructor.
         *
         * @param id The ID of the trigger
         * @param rev The revision
         * @param dataSignature The signature of the data blob
         * @param data The data blob, Base64 encoded
         */
        public ModelData(@JsonProperty("id") String id, @JsonProperty("rev") String rev, @JsonProperty("signature") String dataSignature, @JsonProperty("data") String data)
        {
            this.id = id;
            this.rev = rev;
            this.dataSignature = dataSignature;
            // Base64 is decoded when the object is built, so bad input throws IllegalArgumentException
            // from the constructor; a null data field stays null.
            this.data = (data != null) ? Base64.decode(data, Base64.DEFAULT) : null;
        }

        /**
         * Getter for the ID.
         *
         * @return the ID
         */
        public final String getId()
        {
            return id;
        }

        /**
         * Getter for the rev
         *
         * @return the rev.
         */
        final String getRev()
        {
            return rev;
        }

        /**
         * Getter for the signature.
         *
         * @return the signature
         */
        final String getDataSignature()
        {
            return dataSignature;
        }

        /**
         * Getter for the data.
         *
         * @return the data
         */
        final byte[] getData()
        {
            return data;
        }
    }
}
