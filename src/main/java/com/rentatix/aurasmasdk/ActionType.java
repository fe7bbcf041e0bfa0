package com.rentatix.aurasmasdk;

import com.rentatix.aurasmasdk.annotations.JniObject;

/**
 * JNI-accessible enum for the different types of Action objects.
 *
 */
@JniObject
public enum ActionType {
    Unknown,

    /**
     * A flag to stop fullscreen.
     */
    EndFullscreen,

    /**
     * Trigger a fullscreened aura.
     */
    Fullscreen,

    /**
     * Trigger a fullscreened aura with the camera.
     */
    FullscreenWithCamera,

    /**
     * Trigger a fullscreened aura using the front facing camera.
     */
    FullscreenWithFrontCamera,

    /**
     * Trigger an action that will open the info-pane.
     */
    InfoPane,

    /**
     * Trigger an action to pause the state of the aura.
     */
    Pause,

    /**
     * Select one of a number of subactions.
     */
    Random,

    /**
    * Trigger to start playing the aura.
    */
    Start,

    /**
     * trigger an action to Stop.
     */
    Stop,

    /**
     * Trigger an action to URL.
     */
    URL;


    /**
     * String keys are case-sensitive; a null or unlisted value returns Unknown, and no string maps
     * to Unknown directly.
     */
    static ActionType getActionType(String string) {
      if ("endFull".equals(string)) {
        return EndFullscreen;
      }
      if ("full".equals(string)) {
        return Fullscreen;
      }
      if ("fullCam".equals(string)) {
        return FullscreenWithCamera;
      }
      if ("fullCamFront".equals(string)) {
        return FullscreenWithFrontCamera;
      }
      if ("infoPane".equals(string)) {
        return InfoPane;
      }
      if ("pause".equals(string)) {
        return Pause;
      }
      if ("random".equals(string)) {
        return Random;
      }
      if ("start".equals(string)) {
        return Start;
      }
      if ("stop".equals(string)) {
        return Stop;
      }
      if ("url".equals(string)) {
        return URL;
      }
      return Unknown;
    }
}
