package ralbetor;

/**
 * Typed timestamped entry.
 * 
 * @param <TYPE>
 *            The entry data type.
 */
public abstract class GenericTimestampedEntry<TYPE> extends TimestampedEntry
{

}
