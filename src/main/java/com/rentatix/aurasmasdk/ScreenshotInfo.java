package com.rentatix.aurasmasdk;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import ralbetor.ScreenshotInfoCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class ScreenshotInfo. A class to hold the information passed along with a screenshot.
 */
public class ScreenshotInfo implements Parcelable
{

	/** The tags. */
	private final List<String> tags;

	/** The names. */
	private final List<String> names;

	/** The location. */
	private final double[] location;

	/**
	 * Instantiates a new screenshot info.
	 *
	 * @param tags
	 *            the tags
	 * @param names
	 *            the names
	 * @param location
	 *            the location
	 */
	public ScreenshotInfo(final List<String> tags, final List<String> names, final Location location)
	{
		this.tags = tags;
		this.names = names;
		// Only latitude then longitude are kept, as [lat, lon]. A null location leaves the array
		// null.
		if (location != null)
		{
			this.location = new double[2];
			this.location[0] = location.getLatitude();
			this.location[1] = location.getLongitude();
		}
		else
		{
			this.location = null;
		}
	}

	/**
	 * Instantiates a new screenshot info.
	 *
	 * @param parcel
	 *            the parcel
	 */
	public ScreenshotInfo(final Parcel parcel)
	{
		// The read order must match writeToParcel: a 3-flag null mask, then tags, names and
		// location, each only if its flag is set.
		boolean[] arrayOfNonNullValues = new boolean[3];
		parcel.readBooleanArray(arrayOfNonNullValues);
		List<String> list = new ArrayList<String>();
		// A list that was null on write comes back as an empty list, not null, so null does not
		// survive a round trip.
		if (arrayOfNonNullValues[0])
		{
			parcel.readStringList(list);
		}
		this.tags = list;
		list = new ArrayList<String>();
		if (arrayOfNonNullValues[1])
		{
			parcel.readStringList(list);
		}
		this.names = list;
		double[] doubleArray = new double[2];
		if (arrayOfNonNullValues[2])
		{
			parcel.readDoubleArray(doubleArray);
		}
		// Location keeps null, unlike the lists, because the mask decides between the array and
		// null.
		this.location = arrayOfNonNullValues[2] ? doubleArray : null;
	}

	/**
	 * Gets the tags.
	 *
	 * @return the tags
	 */
	public final List<String> getTags()
	{
		return tags;
	}

	/**
	 * Gets the names.
	 *
	 * @return the names
	 */
	public final List<String> getNames()
	{
		return names;
	}

	/**
	 * Gets the location.
	 *
	 * @return the location
	 */
	public final double[] getLocation()
	{
		return location;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(final Parcel dest, final int flags)
	{
		// The flag order, tags then names then location, is the contract with the parcel
		// constructor.
		boolean[] arrayOfNonNullValues = new boolean[3];
		arrayOfNonNullValues[0] = this.tags != null;
		arrayOfNonNullValues[1] = this.names != null;
		arrayOfNonNullValues[2] = this.location != null;
		dest.writeBooleanArray(arrayOfNonNullValues);
		if (this.tags != null)
		{
			dest.writeStringList(this.tags);
		}
		if (this.names != null)
		{
			dest.writeStringList(this.names);
		}
		if (this.location != null)
		{
			dest.writeDoubleArray(this.location);
		}
	}

	/** The Constant CREATOR. */
	public static final Parcelable.Creator<ScreenshotInfo> CREATOR = new ScreenshotInfoCreator();
}
