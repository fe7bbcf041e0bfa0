/*
 * Base for data-request events: subclasses supply the id and preload flag, while the int type is
 * held here.
 */
package com.rentatix.aurasmasdk.dataevents;

import com.rentatix.aurasmasdk.annotations.JniObject;

@JniObject
public abstract class DataEvent {
    private int type;

    public abstract String getId();

    public abstract boolean isPreload();

    public int getType(){
        return type;
    }
}
