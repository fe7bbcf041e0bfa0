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

/**
 * The Class Owner.
 */
@DatabaseTable(tableName = "owners")
@KeepFullSDK
public class Owner extends BaseModel
{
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

	/** The name. */
	@DatabaseField(dataType = DataType.STRING)
	@Keep
	private String name;

	/** The expire time. */
	@DatabaseField(columnName = EXPIRE_TIME_COLUMN_NAME, dataType = DataType.DATE_LONG)
	@Keep
	private Date expireTime;

	/**
	 * Instantiates a new owner.
	 */
	protected Owner()
	{
		// The no-argument constructor leaves every field null until something fills them.
		super();
	}

	/**
	 * Instantiates a new owner.
	 *
	 * @param id
	 *            the id
	 * @param rev
	 *            the rev
	 * @param name
	 *            the name
	 */
	@JsonCreator
	@KeepFullSDK
	public Owner(@JsonProperty("id") final String id, @JsonProperty("rev") final String rev, @JsonProperty("name") final String name)
	{
		// Expiry is set one hour after creation or parsing, and it decides when QueryService
		// fetches the owner again.
		this.id = id;
		this.rev = rev;
		this.name = name;
		// expires one hour from now
		this.expireTime = new Date(System.currentTimeMillis() + 3600000L);
	}

	/**
	 * Gets the rev.
	 *
	 * @return the rev
	 */
	@KeepFullSDK
	public final String getRev()
	{
		return rev;
	}

	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	@KeepFullSDK
	public final String getName()
	{
		return name;
	}

	/**
	 * Gets the expire time.
	 *
	 * @return the expire time
	 */
	public final Date getExpireTime()
	{
		return this.expireTime;
	}

	/**
	 * Sets the expire time.
	 *
	 * @param expireTime
	 *            the new expire time
	 */
	public void setExpireTime(Date expireTime)
	{
		// A null expiry makes QueryService treat the owner as stale and fetch it again.
		this.expireTime = expireTime;
	}

	/**
	 * Refresh expire time to one hour from now.
	 */
	public final void refreshExpireTime()
	{
		// Pushes expiry to now + 3600000 ms (one hour), so a cached owner is served again without
		// a fetch.
		this.expireTime = new Date(System.currentTimeMillis() + 3600000L);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return getClass().toString() + " {\n id: " + this.id + "\n rev: " + this.rev + "\n expireTime: " + this.expireTime + "\n name: " + this.name
				+ "\n}";
	}
}
