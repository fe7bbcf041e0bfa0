package com.rentatix.aurasmasdk;

import com.rentatix.aurasmasdk.annotations.KeepFullSDK;

/**
 * This enum indicates the current status of an object on the server.
 *
 */
@KeepFullSDK
public enum Status
{
    /** Unknown status; also used for any value the client does not recognise. */
    @KeepFullSDK Unknown("unknown"),

    /** The server has not yet indicated the processing as complete. */
    @KeepFullSDK Pending("pending"),

    /** The server has indicated the processing has completed. */
    @KeepFullSDK Complete("complete"),

    /** The server has indicated the processing has failed. */
    @KeepFullSDK Failed("failed");

    /** The value of the enum as returned by the server. */
    String value;


    /**
     * A constructor.
     *
     * @param value of the enum.
     */
    Status(String value)
    {
        // value is the lowercase server string; Overlay is built from Complete.value, so changing
        // these strings changes what is stored.
        this.value = value;
    }

    /**
     * Looks up a status from the provided string.
     *
     * @param status The status text from the server.
     * @return the matching Status enum.
     */
    public static Status fromString(String status)
    {
        // The match ignores case, so "COMPLETE" maps to Complete; null or any unknown text gives
        // Unknown, never null.
        if (status != null)
        {
            for (Status s : Status.values())
            {
                if (s.value.equalsIgnoreCase(status)) { return s; }
            }
        }
        return Unknown;
    }
}
