package com.rentatix.aurasmasdk;

import com.rentatix.aurasmasdk.annotations.Keep;
import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.HashMap;
import java.util.Map;

/**
 * This enum lists the possible reasons for a subscription, as keyed by the server.
 */
@Keep
public enum SubscriptionReason
{
	/** When the key is not known. */
    @Keep Unknown,

	/** Server key "user". */
    @Keep User,

	/** Server key "nearby". */
    @Keep Auto,

	/** Server key "viewed". */
    @Keep Viewed,

	/** Server key "studio". */
    @Keep Studio;


    /** Map going from the server-provided string to the enum. */
    private static Map<String, SubscriptionReason> reasonsByKey = new HashMap<String, SubscriptionReason>();


    /**
     * Fills the map; it runs after the map is instantiated.
     *
     * Strings from the server.
     *
     */
    static
    {
        // The server key "nearby" maps to Auto; the enum names do not match the keys, so lookups
        // must go through this map.
        reasonsByKey.put("user", User);
        reasonsByKey.put("nearby", Auto);
        reasonsByKey.put("viewed", Viewed);
        reasonsByKey.put("studio", Studio);
    }

    /**
     * Return the enum corresponding to the server-provided string.
     *
     * @param key is the server-provided string to convert into the reason.
     * @return the corresponding reason.
     */
    @JsonCreator
    @Keep
    public static SubscriptionReason forKey(String key)
    {
        // A null or unmapped key gives Unknown; HashMap allows a null key, so null does not throw.
        return reasonsByKey.containsKey(key) ? reasonsByKey.get(key) : Unknown;
    }
}
