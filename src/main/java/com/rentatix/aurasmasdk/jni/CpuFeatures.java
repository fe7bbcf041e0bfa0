package com.rentatix.aurasmasdk.jni;

public class CpuFeatures {

  static {
    System.loadLibrary("gnustl_shared");
    System.loadLibrary("aurasmasdk_cpufeatures");
  }

  /**
   * @return true when the hardware supports Neon
   * (This result is not affected by {@link #disableNeon()})
   */
  private static native boolean hasNeon();

  /**
   * When Neon hardware is present this will disable its use.
   */
  public static void disableNeon() {
    // Has no effect on hasNeon and cannot be undone, because no method sets the flag back to true.
    mEnabled = false;
  }

  /**
   * @return true when Neon hardware is present and has not been disabled by {@link #disableNeon()}
   */
  public static boolean isNeonEnabled() {
    return mHasNeon && mEnabled;
  }

  /**
   * Runs during class initialisation, after the static block above has loaded the libraries.
   */
  private static boolean mHasNeon = CpuFeatures.hasNeon();

  private static boolean mEnabled = true;
}
