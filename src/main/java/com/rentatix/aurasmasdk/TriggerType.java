package com.rentatix.aurasmasdk;

import com.rentatix.aurasmasdk.annotations.JniObject;
import com.rentatix.aurasmasdk.annotations.KeepFullSDK;

/**
 * Defines the types of triggers understood by the server.
 */
@JniObject
@KeepFullSDK
// Used as a JNI object, so its name and package are referenced from native code.
public enum TriggerType
{
    /** Unknown trigger type. */
    @KeepFullSDK Unknown("unknown"),

    /** The trigger is created for visual-type content. */
    @KeepFullSDK Visual("visual"),

    /** The trigger is created for audio-type content. */
    @KeepFullSDK Audio("audio"),

    /** The trigger is a geographic trigger. */
    @KeepFullSDK Geographic("geo");

    /** The string representation of the enum. */
    private String name;


    /**
     * A Constructor.
     *
     * @param name Text of the enum to match with the server provided kind.
     */
    TriggerType(String name)
    {
        // name holds the server text; "geo" maps to Geographic.
        this.name = name;
    }

    /**
     * Converts the provided server-provided string to the appropriate enum value.
     *
     * @param kind the text provided by the server.
     * @return the appropriate enum.
     */
    public static TriggerType fromString(String kind)
    {
        // The match ignores case; null or unknown text gives Unknown, never null.
        if (kind != null)
        {
            for (TriggerType tt : TriggerType.values())
            {
                if (tt.name.equalsIgnoreCase(kind)) { return tt; }
            }
        }

        return Unknown;
    }
}
