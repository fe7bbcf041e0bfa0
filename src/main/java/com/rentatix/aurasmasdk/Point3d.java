package com.rentatix.aurasmasdk;

import ralbetor.BaseModel;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.io.Serializable;

public final class Point3d extends BaseModel implements Serializable
{

	/** The Constant serialVersionUID. */
	public static final long serialVersionUID = 9837535000006L;

	/** The x. */
	/*package*/double x;

	/** The y. */
	/*package*/double y;

	/** The z. */
	/*package*/double z;

	/**
	 * Instantiates a new point3d.
	 *
	 * @param x
	 *            the x
	 * @param y
	 *            the y
	 * @param z
	 *            the z
	 */
	public Point3d(double x, double y, double z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Instantiates a new point3d.
	 *
	 * @param coordinates
	 *            the coordinates
	 */
	@JsonCreator
	public Point3d(final double[] coordinates)
	{
		// Needs at least three elements. A shorter array throws ArrayIndexOutOfBoundsException,
		// and null throws NullPointerException.
		this.x = coordinates[0];
		this.y = coordinates[1];
		this.z = coordinates[2];
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public final boolean equals(final Object another)
	{
		// Coordinates are compared with ==, so 0.0 and -0.0 are equal but NaN never is. hashCode
		// is not overridden here to match.
		boolean result = false;
		if (another != null)
		{
			if (another instanceof Point3d)
			{
				Point3d otherPoint3d = (Point3d) another;
				result = (otherPoint3d.x == this.x && otherPoint3d.y == this.y && otherPoint3d.z == this.z);
			}
		}
		return result;
	}
}
