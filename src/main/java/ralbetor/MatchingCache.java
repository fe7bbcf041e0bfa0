package ralbetor;

import android.util.LruCache;

import com.rentatix.aurasmasdk.errors.RentatixErrorType;
import com.rentatix.aurasmasdk.errors.RentatixException;
import com.rentatix.aurasmasdk.matching.MatchingDBObject;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Local cache of ids with expiry times.
 * 
 */
public final class MatchingCache extends LruCache
{

    /** Logger for the class. */
    private static final Logger LOG = new Logger("MatchingCache");

    /** True if the cache has been modified & needs to update. */
    private boolean dirty = false;

    /**
     * The size counts only the key string; the Long value is not included.
     */
    @Override
    protected final int sizeOf(final Object key, final Object value)
    {
        return estimateSize((String) key);
    }

    /**
     * Constructor.
     */
    public MatchingCache()
    {
        // The capacity is in estimateSize units, about 1 MiB of key-based bytes.
        super(1024 * 1024); // One megabyte
    }

    /**
     * Updates or inserts an item with the current date plus one day.
     * 
     * @param key
     *            The key to use.
     */
    public final synchronized void putWithExpiry(final String key)
    {
        // The expiry is stored as epoch milliseconds, now plus 24 hours.
        this.put(key, System.currentTimeMillis() + 86400000); // 86400000 is a day in millis.
        this.dirty = true;
    }

    /**
     * Removes an existing item from the cache.
     * 
     * @param key
     *            The key to look for.
     * @return The date associated with the key.
     */
    private synchronized Long removeEntry(final String key)
    {
        this.dirty = true;
        return (Long) this.remove(key);
    }

    /**
     * Copies the current caches contents to the database instance which is supplied.
     * 
     * @param db
     *            Database to save contents to.
     * @throws SQLException
     *             If there is a problem writing.
     */
    public final synchronized void saveToDatabase(final AuraDatabase db) throws SQLException
    {
        if (this.dirty)
        {
            // Works on a snapshot so that eviction during the save does not change the map being
            // written.
            final Map<String, Long> currentVal = this.snapshot();

            // Remove old values.
            db.clearTable(MatchingDBObject.class);

            // Sync the two lists.
            for (final Map.Entry<String, Long> entry : currentVal.entrySet())
            {
                db.createOrUpdate(MatchingDBObject.class, new MatchingDBObject(entry.getKey(),
                    entry.getValue()));
            }

            // If a write throws, dirty stays true and the next save tries again.
            this.dirty = false;
        }
    }

    /**
     * Copies the data from the database instance supplied into the cache.
     * 
     * @param db
     *            Database to load from.
     * @throws RentatixException if the database could not be queried
     */
    public final void loadFromDatabase(final AuraDatabase db) throws RentatixException
    {
        try
        {
            final List<MatchingDBObject> values = db.queryAll(MatchingDBObject.class);

            // Add to cache.
            for (final MatchingDBObject dbObject : values)
            {
                // Loaded entries do not set dirty, and expired entries are loaded as they are.
                this.put(dbObject.getKey(), dbObject.getExpiry());
            }
        }
        catch (SQLException e1)
        {
            LOG.error("SQL error calling queryAll: ", e1);
            throw new RentatixException("SQL error calling queryAll: ", e1,
                RentatixErrorType.DB_SQL_ERROR);
        }
    }

    /**
     * Counts the space occupied by one entry in bytes.
     * 
     * @param key
     *            The string to analyse.
     * @return The total size of an entry
     */
    private static int estimateSize(final String key)
    {
        // For example, a key of length 10 is 48+4+20+8+4 = 84 bytes.
        final int stringOverhead = 2 * key.length();
        return 48 // Java object overhead
            + 4 // String length int
            + stringOverhead + 8 // chars is a reference
            + 4; // hash
    }

    /**
     * Removes the expired ids of the passed in list from the cache, and removes the ids which are
     * still valid in the cache from the list.
     * 
     * @param sent
     *            The list of ids, which will be pruned, so only the ones that are not in the cache
     *            or have expired will remain.
     * @param timeNow
     *            The time.
     */
    public final void evictExpired(final List<String> sent, final long timeNow)
    {
        final Iterator<String> iter = sent.iterator();

        while (iter.hasNext())
        {
            final String current = iter.next();
            // get() also marks the entry as recently used in the LRU order.
            final Long check = (Long) this.get(current);

            if (check != null)
            {

                // An expired id is removed from the cache but kept in the list. Ids missing from
                // the cache also stay in the list.
                if (timeNow > check)
                {
                    // Remove.
                    this.removeEntry(current);
                }
                else
                {
                    // Ids still valid are taken out of the caller's list, so the list must be
                    // modifiable.
                    iter.remove();
                }
            }

        }
    }
}
