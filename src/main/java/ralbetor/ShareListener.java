package ralbetor;

/**
 * Receives taps on the media controller's share button.
 */
public interface ShareListener {

    /**
     * Share clicked on.
     */
    public void onShare();
}
