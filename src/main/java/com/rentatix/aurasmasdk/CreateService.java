/*
 * Holds a static map from RentatixContext to CreateService and three package-private response
 * models, one each for adding an aura, an overlay and a trigger.
 */
package com.rentatix.aurasmasdk;

import ralbetor.BaseModel;

import java.util.HashMap;
import java.util.Map;

public final class CreateService {

    /**
     * Keyed by RentatixContext, which does not override equals, so lookup is by identity.
     */
    private static Map<RentatixContext, CreateService> instances = new HashMap<RentatixContext, CreateService>();

    /**
     * The public field names act as the binding keys, so _id and _rev keep their leading
     * underscores to match the reply.
     */
    static class AddAuraResponse extends BaseModel  {

        @SuppressWarnings("unused")
        public String _id;
        @SuppressWarnings("unused")
        public String _rev;
        @SuppressWarnings("unused")
        public String channelId;
        @SuppressWarnings("unused")
        public String auraId;
    }

    /**
     * Overlay reply; rotation is a double, creationTime a long and fromPhone a boolean, so values
     * never set read as 0, 0 and false.
     */
    static class AddOverlayResponse extends BaseModel  {

        @SuppressWarnings("unused")
        public String _id;

        @SuppressWarnings("unused")
        public String _rev;

        @SuppressWarnings("unused")
        public String creator;

        @SuppressWarnings("unused")
        public String augData;

        @SuppressWarnings("unused")
        public String augType;

        @SuppressWarnings("unused")
        public double rotation;

        @SuppressWarnings("unused")
        public long creationTime;

        @SuppressWarnings("unused")
        public String name;

        @SuppressWarnings("unused")
        public boolean fromPhone;
    }

    /**
     * The trigger reply uses plain id and rev, unlike the underscored keys of the other two, plus
     * an ok flag.
     */
    static class AddTriggerResponse extends BaseModel {

        @SuppressWarnings("unused")
        public String id;

        @SuppressWarnings("unused")
        public String rev;

        @SuppressWarnings("unused")
        public boolean ok;
    }
}
