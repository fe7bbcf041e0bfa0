package com.rentatix.aurasmasdk;

import android.os.Parcel;
import android.os.Parcelable;

import ralbetor.BaseModel;
import ralbetor.OverlayCreator;
import ralbetor.TagLogger;
import ralbetor.AuraPreviewCallback;

import com.rentatix.aurasmasdk.annotations.Keep;
import com.rentatix.aurasmasdk.annotations.KeepFullSDK;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The Class Overlay.
 */
@DatabaseTable(tableName = "overlays")
public final class Overlay extends BaseModel implements Parcelable
{
	/** instance of this class's logger. */
	private static final TagLogger LOG = new TagLogger("Overlay");

	/** The Constant ID_COLUMN_NAME. */
	public static final String ID_COLUMN_NAME = "id";

	/** The Constant EXPIRE_TIME_COLUMN_NAME. */
	public static final String EXPIRE_TIME_COLUMN_NAME = "expireTime";

	/** The id. */
	@DatabaseField(columnName = ID_COLUMN_NAME, id = true)
	@Keep
	private String id;

	/** The rev. */
	@DatabaseField(dataType = DataType.STRING, index = true)
	@Keep
	private String rev;

	/** The creation time. */
	@DatabaseField(dataType = DataType.DATE_LONG)
	@Keep
	private Date creationTime;

	/** The update time. */
	@DatabaseField(dataType = DataType.DATE_LONG)
	@Keep
	private Date updateTime;

	/** The expire time. */
	@DatabaseField(columnName = "expireTime", dataType = DataType.DATE_LONG)
	@Keep
	private Date expireTime;

	/** The status. */
	@DatabaseField(dataType = DataType.ENUM_STRING)
	@Keep
	private Status status;

	/** The type. */
	@DatabaseField(dataType = DataType.ENUM_STRING)
	@Keep
	private OverlayType type;

	/** The name. */
	@DatabaseField(dataType = DataType.STRING)
	@Keep
	private String name;

	/** The fix to plane. */
	@DatabaseField(dataType = DataType.BOOLEAN)
	@Keep
	private boolean fixToPlane;

	/** The ignore gravity. */
	@DatabaseField(dataType = DataType.BOOLEAN)
	@Keep
	private boolean ignoreGravity;

	/** The loop. */
	@DatabaseField(dataType = DataType.BOOLEAN)
	@Keep
	private boolean loop;

	/** The preload. */
	@DatabaseField(dataType = DataType.BOOLEAN)
	@Keep
	private boolean preload;

	/** The url. */
	@DatabaseField(dataType = DataType.STRING)
	@Keep
	private String url;

	/** The stream url. */
	@DatabaseField(dataType = DataType.STRING)
	@Keep
	private String streamUrl;

	/** The assets. */
	private List<String> assets;

	/** The assets blob. */
	@DatabaseField(dataType = DataType.BYTE_ARRAY)
	@Keep
	private byte[] assetsBlob;

	/** The height. */
	@DatabaseField(dataType = DataType.INTEGER)
	@Keep
	private int height;

	/** The width. */
	@DatabaseField(dataType = DataType.INTEGER)
	@Keep
	private int width;

	/** The rotation. */
	@DatabaseField(dataType = DataType.INTEGER)
	@Keep
	private int rotation;

	/** The preview anchors. */
	@Keep
	private Anchors previewAnchors;

	/**
	 * Instantiates a new overlay.
	 */
	protected Overlay()
	{
		super();
	}

	/**
	 * Instantiates a new overlay.
	 *
	 * @param id
	 *            the id
	 * @param rev
	 *            the rev
	 * @param type
	 *            the type
	 * @param url
	 *            the url
	 * @param streamUrl
	 *            the stream url
	 * @param loop
	 *            the loop
	 * @param noPreload
	 *            the no preload
	 */
	public Overlay(String id, String rev, int type, String url, String streamUrl, boolean loop, boolean noPreload)
	{
		// Stores the type, url, stream url and loop flag, but leaves name, times, status and
		// assets null. Expiry is set one hour from construction.
		super();
		this.id = id;
		this.rev = rev;
		// An int that matches no constant gives Unknown rather than null.
		this.type = OverlayType.getFromCVal(type);
		this.url = url;
		this.streamUrl = streamUrl;
		this.loop = loop;
		// The flag is inverted on input, so preload is true unless noPreload is set.
		this.preload = !noPreload;
		// expires one hour from now
		this.expireTime = new Date(System.currentTimeMillis() + 3600000L);
	}

	/**
	 * Instantiates a new overlay.
	 *
	 * @param id
	 *            the id
	 * @param rev
	 *            the rev
	 * @param name
	 *            the name
	 * @param objectType
	 *            the object type
	 * @param url
	 *            the url
	 * @param streamUrl
	 *            the stream url
	 * @param assets
	 *            the assets
	 * @param loop
	 *            the loop
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 * @param overlayStatus
	 *            the overlay status
	 * @param creationTime
	 *            the creation time
	 * @param updateTime
	 *            the update time
	 * @param rotation
	 *            the rotation
	 * @param fixToPlane
	 *            the fix to plane
	 * @param ignoreGravity
	 *            the ignore gravity
	 * @param noPreload
	 *            the no preload
	 */
	@JsonCreator
	public Overlay(@JsonProperty("id") final String id, @JsonProperty("rev") final String rev, @JsonProperty("name") final String name,
			@JsonProperty("type") final String objectType, @JsonProperty("url") final String url, @JsonProperty("streamUrl") final String streamUrl,
			@JsonProperty("assets") final List<String> assets, @JsonProperty("loop") final boolean loop, @JsonProperty("width") final int width,
			@JsonProperty("height") final int height, @JsonProperty("status") final String overlayStatus,
			@JsonProperty("creationTime") final long creationTime, @JsonProperty("updateTime") final long updateTime,
			@JsonProperty("rotation") final int rotation, @JsonProperty("fixToPlane") final boolean fixToPlane,
			@JsonProperty("ignoreGravity") final boolean ignoreGravity, @JsonProperty("noPreload") final boolean noPreload)
	{
		// Jackson calls this creator with the JSON fields. Absent primitives arrive as 0 or false,
		// so a missing creationTime becomes the epoch, not null.
		super();
		this.id = id;
		this.rev = rev;
		this.name = name;
		// A null or unrecognised type string gives Unknown, and the match ignores case.
		this.type = OverlayType.fromString(objectType);
		this.url = url;
		this.streamUrl = streamUrl;
		// Assets go through the setter so that the list and the stored blob stay in step.
		this.setAssets(assets);
		this.loop = loop;
		this.creationTime = new Date(creationTime);
		this.updateTime = new Date(updateTime);
		// expires one hour from now
		this.expireTime = new Date(System.currentTimeMillis() + 3600000L);
		this.width = width;
		this.height = height;
		// The status string is turned into an enum by Status.fromString.
		this.status = Status.fromString(overlayStatus);
		this.rotation = rotation;
		this.fixToPlane = fixToPlane;
		this.ignoreGravity = ignoreGravity;
		this.preload = !noPreload;
	}

	/**
	 * Instantiates a new overlay.
	 *
	 * @param parcel the parcel
	 */
	public Overlay(Parcel parcel)
	{
		// The read order must match writeToParcel exactly: three ints, a 4-flag array, a 12-flag
		// null mask, then each value whose flag is set.
		this.height = parcel.readInt();
		this.width = parcel.readInt();
		this.rotation = parcel.readInt();

		// Flag order is fixToPlane, ignoreGravity, loop, preload, the same as the writer.
		boolean[] someFields = new boolean[4];
		parcel.readBooleanArray(someFields);

		this.fixToPlane = someFields[0];
		this.ignoreGravity = someFields[1];
		this.loop = someFields[2];
		this.preload = someFields[3];

		// Each flag tells whether the matching value was written. A false flag leaves that field
		// null.
		boolean[] arrayOfNonNullValues = new boolean[12];
		parcel.readBooleanArray(arrayOfNonNullValues);

		if (arrayOfNonNullValues[0])
		{
			this.id = parcel.readString();
		}

		if (arrayOfNonNullValues[1])
		{
			this.rev = parcel.readString();
		}

		if (arrayOfNonNullValues[2])
		{
			this.creationTime = (Date) parcel.readSerializable();
		}

		if (arrayOfNonNullValues[3])
		{
			this.updateTime = (Date) parcel.readSerializable();
		}

		if (arrayOfNonNullValues[4])
		{
			this.expireTime = (Date) parcel.readSerializable();
		}

		if (arrayOfNonNullValues[5])
		{
			this.status = (Status) parcel.readSerializable();
		}

		if (arrayOfNonNullValues[6])
		{
			this.type = (OverlayType) parcel.readSerializable();
		}

		if (arrayOfNonNullValues[7])
		{
			this.name = parcel.readString();
		}

		if (arrayOfNonNullValues[8])
		{
			this.url = parcel.readString();
		}

		if (arrayOfNonNullValues[9])
		{
			this.streamUrl = parcel.readString();
		}

		if (arrayOfNonNullValues[10])
		{
			// setAssets also rebuilds assetsBlob, so the database column holds the unparcelled
			// list.
			List<String> list = new ArrayList<String>();
			parcel.readStringList(list);
			setAssets(list);
		}

		if (arrayOfNonNullValues[11])
		{
			this.previewAnchors = (Anchors) parcel.readSerializable();
		}
	}

	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	@KeepFullSDK
	public final String getId()
	{
		return this.id;
	}

	/**
	 * Gets the rev.
	 *
	 * @return the rev
	 */
	@KeepFullSDK
	public final String getRev()
	{
		return this.rev;
	}

	/**
	 * Gets the assets.
	 *
	 * @return the assets
	 */
	private List<String> loadAssets()
	{
		// The ORM fills only assetsBlob, so the list is rebuilt here on first use.
		List<String> result = null;
		if (this.assets != null)
		{
			result = this.assets;
		}
		else if (this.assetsBlob != null)
		{
			try
			{
				this.assets = (List<String>) AuraPreviewCallback.deserialize(this.assetsBlob);
			}
			catch (IOException e)
			{
				LOG.error("Assets deserialization failed.", e);
				// After a failed decode the list stays null, and the blob will be decoded again on
				// the next call.
				this.assets = null;
			}
			catch (ClassNotFoundException e)
			{
				LOG.error("Assets deserialization failed.", e);
				this.assets = null;
			}
			if (this.assets != null)
			{
				result = this.assets;
			}
		}
		return result;
	}

	/**
	 * Sets the assets.
	 *
	 * @param assets
	 *            the new assets
	 */
	private void setAssets(List<String> assets)
	{
		//store assets in a list of string and also as blob.
		this.assets = assets;
		try
		{
			// The list goes into a byte column because the ORM stores no list field directly. If
			// this fails, the old blob is kept and can then differ from the list.
			this.assetsBlob = AuraPreviewCallback.serialize(assets);
		}
		catch (IOException e)
		{
			LOG.error("Serialization to a blob failed.");
		}
	}

	/**
	 * Sets the preview anchors.
	 *
	 * @param anchors
	 *            the new preview anchors
	 */
	final void setPreviewAnchors(Anchors anchors)
	{
		this.previewAnchors = anchors;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	@KeepFullSDK
	public final String toString()
	{
		// Assets are printed from the field, so they show null until loadAssets has run.
		return getClass().toString() + " {" + "\n id: " + this.id + "\n rev: " + this.rev + "\n creationTime: " + this.creationTime
				+ "\n updateTime: " + this.updateTime + "\n expireTime: " + this.expireTime + "\n status: " + this.status + "\n type:" + this.type
				+ "\n name: " + this.name + "\n fixToPlane: " + this.fixToPlane + "\n ignoreGravity: " + this.ignoreGravity + "\n loop: " + this.loop
				+ "\n preload: " + this.preload + "\n url: " + this.url + "\n streamUrl: " + this.streamUrl + "\n assets: " + this.assets
				+ "\n height: " + this.height + "\n width: " + this.width + "\n rotation: " + this.rotation + "\n}";
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public final int describeContents()
	{
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public final void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(this.height);
		dest.writeInt(this.width);
		dest.writeInt(this.rotation);

		boolean[] someFields = new boolean[4];
		someFields[0] = this.fixToPlane;
		someFields[1] = this.ignoreGravity;
		someFields[2] = this.loop;
		someFields[3] = this.preload;

		dest.writeBooleanArray(someFields);

		// This goes through loadAssets so that ORM-loaded overlays, which hold only the blob,
		// still parcel their assets.
		List<String> assets = loadAssets();

		// The slot order must match the reader's if-chain in Overlay(Parcel).
		boolean[] arrayOfNonNullValues = new boolean[12];
		arrayOfNonNullValues[0] = (this.id != null);
		arrayOfNonNullValues[1] = (this.rev != null);
		arrayOfNonNullValues[2] = (this.creationTime != null);
		arrayOfNonNullValues[3] = (this.updateTime != null);
		arrayOfNonNullValues[4] = (this.expireTime != null);
		arrayOfNonNullValues[5] = (this.status != null);
		arrayOfNonNullValues[6] = (this.type != null);
		arrayOfNonNullValues[7] = (this.name != null);
		arrayOfNonNullValues[8] = (this.url != null);
		arrayOfNonNullValues[9] = (this.streamUrl != null);
		arrayOfNonNullValues[10] = (assets != null);
		arrayOfNonNullValues[11] = (this.previewAnchors != null);

		dest.writeBooleanArray(arrayOfNonNullValues);

		// Values are written in the same order as the mask. Null values take no space, and the
		// mask tells the reader to skip them.
		if (this.id != null)
		{
			dest.writeString(this.id);
		}

		if (this.rev != null)
		{
			dest.writeString(this.rev);
		}

		if (this.creationTime != null)
		{
			dest.writeSerializable(this.creationTime);
		}

		if (this.updateTime != null)
		{
			dest.writeSerializable(this.updateTime);
		}

		if (this.expireTime != null)
		{
			dest.writeSerializable(this.expireTime);
		}

		if (this.status != null)
		{
			dest.writeSerializable(this.status);
		}

		if (this.type != null)
		{
			dest.writeSerializable(this.type);
		}

		if (this.name != null)
		{
			dest.writeString(this.name);
		}

		if (this.url != null)
		{
			dest.writeString(this.url);
		}

		if (this.streamUrl != null)
		{
			dest.writeString(this.streamUrl);
		}

		if (assets != null)
		{
			dest.writeStringList(assets);
		}

		if (this.previewAnchors != null)
		{
			dest.writeSerializable(this.previewAnchors);
		}
	}

	/** The Constant CREATOR. */
	public static final Parcelable.Creator<Overlay> CREATOR = new OverlayCreator();
}
