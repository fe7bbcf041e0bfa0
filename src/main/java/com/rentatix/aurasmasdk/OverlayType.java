package com.rentatix.aurasmasdk;

import com.rentatix.aurasmasdk.annotations.JniObject;
import com.rentatix.aurasmasdk.annotations.KeepFullSDK;

/**
 * The Enum OverlayType.
 */
@JniObject
@KeepFullSDK
public enum OverlayType
{

	/** The Unknown. */
	@KeepFullSDK
	Unknown(0, "unknown"),
	/** The Empty. */
	@KeepFullSDK
	Empty(11, "empty"),
	/** The Image. */
	@KeepFullSDK
	Image(1, "image"),
	/** The Video. */
	@KeepFullSDK
	Video(2, "video"),
	/** The Animation. */
	@KeepFullSDK
	Animation(6, "animation"),
	/** The Model. */
	@KeepFullSDK
	Model(8, "modelagf"),
	/** The Web. */
	@KeepFullSDK
	Web(10, "web"),
	/** The Audio. */
	@KeepFullSDK
	Audio(12, "audio"),
	/** The Script. */
	@KeepFullSDK
	Script(13, "script");

	/** The name. */
	/*package*/final String name;

	/** The c val. */
	private final int cVal;

	/**
	 * Instantiates a new overlay type.
	 *
	 * @param cval the cval
	 * @param name the name
	 */
	private OverlayType(int cval, String name)
	{
		// cVal is the int that getFromCVal matches, and name is the string that fromString
		// matches.
		this.cVal = cval;
		this.name = name;
	}

	/**
	 * Gets the c val.
	 *
	 * @return the c val
	 */
	public final int getcVal()
	{
		return this.cVal;
	}

	/**
	 * Gets the from c val.
	 *
	 * @param cVal the c val
	 * @return the from c val
	 */
	public static OverlayType getFromCVal(int cVal)
	{
		// A linear search over the constants. An unmatched value gives Unknown, never null.
		OverlayType result = Unknown;
		for (OverlayType enumType : OverlayType.values())
		{
			if (enumType.getcVal() == cVal)
			{
				result = enumType;
				break;
			}
		}
		return result;
	}

	/**
	 * From string.
	 *
	 * @param name the name
	 * @return the overlay type
	 */
	public static OverlayType fromString(String name)
	{
		// Null or unmatched names give Unknown. The match ignores case, so "IMAGE" finds Image,
		// and Model's name is "modelagf".
		OverlayType result = Unknown;
		if (name != null)
		{
			for (OverlayType type : OverlayType.values())
			{
				if (type.name.equalsIgnoreCase(name))
				{
					result = type;
					break;
				}
			}
		}
		return result;
	}
}
