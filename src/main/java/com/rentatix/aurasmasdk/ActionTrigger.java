package com.rentatix.aurasmasdk;

import com.rentatix.aurasmasdk.annotations.Keep;
import com.rentatix.aurasmasdk.annotations.KeepPublicClassMembers;

/**
 * Enum for the different triggers of Action objects.
 *
 */
@Keep
@KeepPublicClassMembers
public enum ActionTrigger {
        Unknown,

        /**
         * trigger a double tap on the aura.
         */
        DoubleTap,

        /**
         * trigger the end of the action.
         */
        End,

        /**
        * trigger the fade in of the action.
        */
        FadeIn,

        /**
         * trigger the loss of a user's gesture on augmentation
         */
        Resign,

        /**
         * trigger the start of the action.
         */
        Start,

        /**
         * trigger a single tap.
         */
        Tap,

        /**
         * trigger to fire off at a specified <code>timecode</code> in the value.
         */
        Time;

        /**
         * The keys are case-sensitive. Note "dbltap" maps to DoubleTap, and anything unlisted,
         * including null, maps to Unknown.
         */
        static ActionTrigger getActionTrigger(String string) {
            return "tap".equals(string) ? Tap : "fadeIn".equals(string) ? FadeIn : "end".equals(string) ? End : "start".equals(string) ? Start : "resign".equals(string) ? Resign : "dbltap".equals(string) ? DoubleTap : "time".equals(string) ? Time : Unknown;
        }
    }
