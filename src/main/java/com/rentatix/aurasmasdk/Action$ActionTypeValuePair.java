package com.rentatix.aurasmasdk;

import com.rentatix.aurasmasdk.annotations.Keep;

/**
 * One subaction of an action: its type and value.
 */
@Keep
public final class Action$ActionTypeValuePair {

    @Keep
    public final ActionType type;

    @Keep
    public final String value;

    public Action$ActionTypeValuePair(ActionType type, String value) {
        this.type = type;
        this.value = value;
    }
}
