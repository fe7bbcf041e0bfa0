package ralbetor;

/**
 * Base for entries that carry a timestamp.
 */
public abstract class TimestampedEntry extends NativeBase
{
    /**
     * Retrieves the entry's timestamp.
     * 
     * @return The entry's timestamp.
     */
    public abstract long getTimestamp();
}
