/*
 * Database row for a cached thumbnail in the thumbnails table, holding an id, an md5 string, the
 * raw image bytes and an expiry time. The public constructor and renewExpireTime both set the
 * expiry to the current time plus one hour, and getThumbnail decodes the stored bytes into a new
 * Bitmap on each call.
 */
package ralbetor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rentatix.aurasmasdk.annotations.Keep;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Arrays;
import java.util.Date;

@DatabaseTable(tableName = "thumbnails")
public class Thumbnail
{
	@DatabaseField(id = true, columnName = "id")
	@Keep
	private String id;

	@DatabaseField(dataType = DataType.STRING)
	@Keep
	private String md5;

	@DatabaseField(dataType = DataType.BYTE_ARRAY)
	@Keep
	private byte[] thumbnailData;

	/**
	 * DATE_LONG stores the Date as its millisecond value in the column.
	 */
	@DatabaseField(columnName = "expireTime", dataType = DataType.DATE_LONG)
	@Keep
	private Date expireTime;

	/*
	 * Required no-args constructor for database creation
	 */
	@Keep
	protected Thumbnail()
	{
	}

	/**
	 * Creates a Thumbnail with expire date one hour from the current time
	 */
	public Thumbnail(String id, String md5, byte[] thumbnailData)
	{
		this.id = id;
		this.md5 = md5;
		this.thumbnailData = thumbnailData;

		// 60 * 60 * 1000 is 3,600,000 ms, one hour, so a thumbnail created at time t ms expires at
		// t + 3,600,000.
		long expire = System.currentTimeMillis() + (60 * 60 * 1000);
		this.expireTime = new Date(expire);
	}

	public final Date getExpireTime()
	{
		return expireTime;
	}

	/**
	 * Sets the Thumbnail expireTime to 1 hour from the current time
	 */
	public final void renewExpireTime()
	{
		long expire = System.currentTimeMillis() + (60 * 60 * 1000);
		this.expireTime = new Date(expire);
	}

	public final void setExpireTime(Date expireTime)
	{
		this.expireTime = expireTime;
	}

	/**
	 * @return the thumbnail as a bitmap
	 */
	public final Bitmap getThumbnail()
	{
		Bitmap thumb = null;
		// Returns null when no bytes are stored; BitmapFactory also returns null when the bytes
		// cannot be decoded.
		if (thumbnailData != null)
			thumb = BitmapFactory.decodeByteArray(this.thumbnailData, 0, this.thumbnailData.length);

		return thumb;
	}

	/**
	 * @return The md5 value
	 */
	public final String getMd5()
	{
		return md5;
	}

	@Override
	public boolean equals(Object o)
	{
		// All four fields must match, expiry included, so a copy whose expiry was renewed no
		// longer equals the stored one; a null field matches only null.
		if (!(o instanceof Thumbnail) || (o == null))
			return false;

		Thumbnail other = (Thumbnail)o;

		boolean trueIDs = (this.id == null && other.id == null) || (this.id != null && this.id.equals(other.id));
		boolean trueMD5 = (this.md5 == null && other.md5 == null) || (this.md5 != null && this.md5.equals(other.md5));
		boolean trueImg = (this.thumbnailData == null && other.thumbnailData == null)
				|| Arrays.equals(this.thumbnailData, other.thumbnailData);
		boolean trueExpiry = (this.expireTime == null && other.expireTime == null)
				|| (this.expireTime != null && this.expireTime.equals(other.expireTime));

		return trueIDs && trueMD5 && trueImg && trueExpiry;
	}
}
