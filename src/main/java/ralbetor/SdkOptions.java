/*
 * Holds one private flag, enabled, which starts as false.
 */
package ralbetor;

import com.rentatix.aurasmasdk.annotations.KeepFullSDK;

@KeepFullSDK
public class SdkOptions {
    private boolean enabled = false;

}
