package ralbetor;

import org.json.JSONObject;

/**
 * Also told when content asks to open a link.
 */
public abstract class AuraDataListener extends RentatixCallbacks {

    /**
     * @return true when the link was handled
     */
    public abstract boolean onAuraDataReceived(String url, JSONObject data);
}
