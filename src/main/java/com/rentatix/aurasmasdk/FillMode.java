/*
 * Four fill modes; Unknown comes first, so it has ordinal zero.
 */
package com.rentatix.aurasmasdk;

import com.rentatix.aurasmasdk.annotations.Keep;
import com.rentatix.aurasmasdk.annotations.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
enum FillMode {
    Unknown,
    AspectFill,
    AspectFit,
    Stretch
}
