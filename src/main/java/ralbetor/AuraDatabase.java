package ralbetor;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rentatix.aurasmasdk.Owner;
import com.rentatix.aurasmasdk.Trigger;
import com.rentatix.aurasmasdk.errors.RentatixErrorType;
import com.rentatix.aurasmasdk.errors.RentatixException;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public final class AuraDatabase extends OrmLiteSqliteOpenHelper
{
	private static final TagLogger log = new TagLogger("Database");

	// Mapping of class to dao
	private final Map<Class, Dao> daos;

	/**
	 * 
	 * Constructor creates the Database OrmLite Helper class along with initializing the DAO mappings for the given database versions
	 * 
	 * @throws RentatixException
	 *            if a DAO could not be created
	 */
	public AuraDatabase(final Context context, final String apiKey) throws RentatixException
	{
		// This is database version 6. Raising it calls onUpgrade, which must then gain a matching
		// case. There is one file per API key and package.
		super(context, DatabaseConfig.databaseFileName(context, apiKey), null, 6);
		this.daos = new HashMap<Class, Dao>();
		for (final Class clsDatabaseObject : DatabaseConfig.databaseClasses)
		{
			try
			{
				// Every class in DatabaseConfig.databaseClasses must get a DAO here. getRegisteredDao
				// rejects any class that is not registered.
				daos.put(clsDatabaseObject, getDao(clsDatabaseObject));
			}
			catch (final SQLException e)
			{
				log.error("SQL error: ", e);
				throw new RentatixException(null, e, RentatixErrorType.DAO_MAP_EXCEPTION);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase,
	 * com.j256.ormlite.support.ConnectionSource)
	 */
	@Override
	public final void onCreate(SQLiteDatabase database, ConnectionSource connectionSource)
	{
		try
		{
			// On a fresh install every registered class's table is created at its current schema,
			// so onUpgrade never runs.
			for (final Class c : this.daos.keySet())
				TableUtils.createTable(connectionSource, c);
		}
		catch (final SQLException e)
		{
			log.error("Unable to create database for class. ", e);
			throw new RuntimeException(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase,
	 * com.j256.ormlite.support.ConnectionSource, int, int)
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion)
	{
		try
		{
			// Each case falls through to the later ones, so an old database applies every later
			// step in order. The cases must stay ascending, and a new step belongs at the end.
			switch (oldVersion)
			{
				case 1:
					getRegisteredDao(Trigger.class).executeRaw("ALTER TABLE `triggers` ADD COLUMN geographicRange DOUBLE;");
				/* fall-thru */
				case 2:
					// new Thumbnail and Owner
					TableUtils.createTable(connectionSource, Thumbnail.class);
					TableUtils.createTable(connectionSource, Owner.class);
				/* fall-thru */
				case 3:
					// Channel
					getRegisteredDao(Trigger.class).executeRaw("ALTER TABLE `channels` ADD COLUMN isDefault BOOLEAN;");
				/* fall-thru */
				case 4:
					// Aura
					getRegisteredDao(Trigger.class)
						.executeRaw("ALTER TABLE `auras` ADD COLUMN allowScreenshot BOOLEAN NOT NULL DEFAULT TRUE;");
					getRegisteredDao(Trigger.class).executeRaw("ALTER TABLE `auras` ADD COLUMN allowVideo BOOLEAN NOT NULL DEFAULT TRUE;");
				/* fall-thru */
				case 5:
					getRegisteredDao(Trigger.class).executeRaw(
						"ALTER TABLE `auras` ADD COLUMN allowSocialSharing BOOLEAN NOT NULL DEFAULT TRUE;");
				/* fall-thru */
			}
		}
		catch (final SQLException e)
		{
			log.error("Unable to create database for class. ", e);
			throw new RuntimeException(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper#close()
	 */
	@Override
	public final void close()
	{
		super.close();
		// After close, every DAO lookup through getRegisteredDao throws until a new instance is made.
		this.daos.clear();
	}

	/**
	 * getDao - An internal method to return an SQLite Dao object if it exists.
	 * 
	 * @param classz
	 *            - the object class
	 * @return The Dao for the class if it is registered, otherwise a RuntimeException is thrown
	 */
	@SuppressWarnings("unchecked")
	public final <DATABASEOBJECT> Dao<DATABASEOBJECT, String> getRegisteredDao(final Class<DATABASEOBJECT> classz) throws RuntimeException
	{
		final Dao dao = daos.get(classz);
		if (dao == null)
			throw new RuntimeException("You need to set the class on the database versions class first to get dao.");
		else
			return dao;
	}

	/**
	 * queryById code snippet
	 * 
	 * <pre>
	 * try
	 * {
	 * 	Channel query = db.queryById(Channel.class, &quot;8710be40d6f5167d1fe0a397c0647804&quot;);
	 * 	assert(query);
	 * } catch (SQLException e)
	 * {
	 * //Do something
	 * }
	 * </pre>
	 * 
	 * @param classz
	 *            The object type
	 * @param objectId
	 *            id for object
	 * @return An object instance (eg. Channel, aura) or null if no object exists for that id.
	 */
	public final <DATABASEOBJECT> DATABASEOBJECT queryById(final Class<DATABASEOBJECT> classz, final String objectId)
		throws SQLException
	{
		return getRegisteredDao(classz).queryForId(objectId);
	}

	/**
	 * updateObject - Updates an instance of a class in the database
	 * <p>
	 * code snippet
	 * 
	 * <pre>
	 * Overlay overlay = db.queryById(Overlay.class, &quot;ad443e8e-52d0-409d-8ed1-3f3627e4fb81&quot;);
	 * overlay.setProperty(&quot;newFavoriteColor&quot;,&quot;cyan&quot;);
	 * int rows_updated = db.updateObject(Overlay.class, overlay);
	 * </pre>
	 * 
	 * @param classz
	 *            The object type
	 * @param object
	 *            the object instance to update in the database
	 * @return the number of rows changed
	 */
	public final <DATABASEOBJECT> int updateObject(final Class<DATABASEOBJECT> classz, final DATABASEOBJECT object)
		throws SQLException
	{
		return getRegisteredDao(classz).update(object);
	}

	/**
	 * Overwrite an existing object; returns CREATED if object was added or UPDATED if the object was overwritten. (dao.createOrUpdate)
	 * 
	 * <pre>
	 * db.createOrUpdate(Channel.class, channelObject);
	 * </pre>
	 */
	public final <DATABASEOBJECT> Dao.CreateOrUpdateStatus createOrUpdate(final Class<DATABASEOBJECT> classz,
		final DATABASEOBJECT databaseObject) throws SQLException
	{
		return getRegisteredDao(classz).createOrUpdate(databaseObject);

	}

	/**
	 * createIfNotExists - code snippet
	 * 
	 * <pre>
	 * AuraChannel ch = db.createIfNotExists(AuraChannel.class, someChannelObjectInstance);
	 * </pre>
	 * 
	 * @param classz
	 *            The object type
	 * @param figure
	 *            An object instance (eg. a channel, aura)
	 * @return The object instance it one was created, or one that exists in the database if necesary
	 */
	public final <DATABASEOBJECT> DATABASEOBJECT createIfNotExists(final Class<DATABASEOBJECT> classz,
		final DATABASEOBJECT figure) throws SQLException
	{
		return getRegisteredDao(classz).createIfNotExists(figure);
	}

	/**
	 * queryAll - get a list of all items that exist for a given class
	 * 
	 * <pre>
	 * List&lt;Channel&gt; activeChannels = queryAll(Channel.class);
	 * </pre>
	 * 
	 * @param classz
	 *            The object type (eg. Channel, aura)
	 * @return a List of object instances
	 */
	public final <DATABASEOBJECT> List<DATABASEOBJECT> queryAll(final Class<DATABASEOBJECT> classz) throws SQLException
	{
		return getRegisteredDao(classz).queryForAll();
	}

	/**
	 * runInTransaction
	 * 
	 * <pre>
	 * db.runInTransaction(new Callable&lt;Void&gt;()
	 * {
	 * 	public Void call() throws Exception
	 * 	{
	 * 		db.createOrUpdate(Channel.class, myChannel);
	 * 		return null;
	 * 	}
	 * });
	 * </pre>
	 * 
	 * @param callable
	 *            A callable method, allowing multiple database actions to be performed in one transaction
	 * @return The return value of the call() method
	 * @throws SQLException
	 *            if the transaction fails
	 */
	public final <T> T runInTransaction(Callable<T> callable) throws SQLException
	{
		return TransactionManager.callInTransaction(getConnectionSource(), callable);

	}

	/**
	 * deleteObject - Remove an object instance from the database
	 * 
	 * <pre>
	 * assert (0 == db.deleteObject(Overlay.class, overlayInstanceThatDoesntExist));
	 * </pre>
	 * 
	 * @param classz
	 *            The object type
	 * @param object
	 *            An instance of the object to remove from the database
	 * @return number of rows affecyed
	 */
	public final <DATABASEOBJECT> int deleteObject(final Class<DATABASEOBJECT> classz, final DATABASEOBJECT object)
		throws SQLException
	{
		return getRegisteredDao(classz).delete(object);
	}

	/**
	 * deleteById - Remove an object from the database
	 * 
	 * <pre>
	 * db.deleteById(Overlay.class, &quot;ad443e8e-52d0-409d-8ed1-3f3627e4fb81&quot;);
	 * </pre>
	 * 
	 * @param classz
	 *            The object type
	 * @param objectId
	 *            id for object
	 * @return number of rows affected
	 */
	public final <DATABASEOBJECT> int deleteById(final Class<DATABASEOBJECT> classz, final String objectId)
		throws SQLException
	{
		return getRegisteredDao(classz).deleteById(objectId);
	}

	/**
	 * deleteAll - Removes all items in a Collection from the database for the given class
	 * 
	 * <pre>
	 * ArrayList<Channel<?> toDeleteChannels = new ArryList<Channel<?>();
	 * toDeleteChannels.add(someChannelOfTypeAuraChannel);
	 * db.deleteAll(Channel.class, toDeleteChannels);
	 * </pre>
	 * 
	 * @param classz
	 *            The object type
	 * @param collection
	 *            Collection of object items to delete
	 * @return The number of rows deleted
	 */
	public final <DATABASEOBJECT> int deleteAll(final Class<DATABASEOBJECT> classz, final List<DATABASEOBJECT> collection)
		throws SQLException
	{
		return getRegisteredDao(classz).delete(collection);
	}

	/**
	 * Clear a table without doing a drop table
	 * 
	 * @param classz
	 *            the object that contains the table name to clear out
	 * @return the number of rows affected.
	 */
	public final int clearTable(final Class classz) throws SQLException
	{
		// The rows are deleted but the table and its schema stay.
		return TableUtils.clearTable(getConnectionSource(), classz);
	}
}
