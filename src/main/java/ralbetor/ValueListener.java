package ralbetor;

/**
 * Notified whenever the current position changes.
 */
public interface ValueListener {

    /**
     * The position has changed.
     *
     * @param position new value of position
     */
    void onPositionChanged(int position);
}
