package ralbetor;

/** Untyped timestamped entry. */
public abstract class SimpleTimestampedEntry extends TimestampedEntry
{

}
