package com.rentatix.aurasmasdk;

import ralbetor.BaseModel;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.io.Serializable;

/**
 * The Class Point2d.
 */
final class Point2d extends BaseModel implements Serializable
{

	/** The Constant serialVersionUID. */
	public static final long serialVersionUID = 9837535000005L;

	/** The x. */
	double x;

	/** The y. */
	double y;

	/**
	 * Instantiates a new point2d.
	 *
	 * @param coordinates
	 *            the coordinates
	 */
	@JsonCreator
	public Point2d(final double[] coordinates)
    {
		// Jackson builds the point from a JSON array such as [1.5, 2.0]. Extra elements are
		// ignored.
		super();
		if (coordinates != null && coordinates.length >= 2)
		{
			this.x = coordinates[0];
			this.y = coordinates[1];
		}
		else
		{
			// A null or too-short array gives the origin rather than an exception.
			this.x = 0.0;
			this.y = 0.0;
		}
    }
}
