package com.rentatix.aurasmasdk;

import com.rentatix.aurasmasdk.annotations.KeepFullSDK;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represents the active user.
 *
 */
@KeepFullSDK
public class ActiveUser extends Owner {
    /**
     * The email of the user.
     */
    private String email;

    /**
     * Flag denoting whether this is a guest login or not.
     */
    private Boolean guest;

    /**
     * @param id ID of owner.
     * @param rev Revision of owner.
     * @param guest Whether this is a guest login.
     */
    @JsonCreator
    @KeepFullSDK
    public ActiveUser(@JsonProperty("id") String id,
                      @JsonProperty("rev") String rev,
                      @JsonProperty("email") String email,
                      @JsonProperty("guest") Boolean guest,
                      @JsonProperty("username") String username) {
        // Owner receives only id, rev and username. Email and guest are kept here, and guest may
        // be null when the JSON omits it.
        super(id, rev, username);
        this.email = email;
        this.guest = guest;
    }
}
