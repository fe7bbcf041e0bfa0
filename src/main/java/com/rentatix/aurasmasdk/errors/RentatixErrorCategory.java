package com.rentatix.aurasmasdk.errors;

import com.rentatix.aurasmasdk.annotations.KeepBasicSDK;

/**
 * An enum describing the different categories that errors can fit into.
 */
@KeepBasicSDK
public enum RentatixErrorCategory {
    /**
     * An error caused by an input given to an Rentatix method.
     */
    InputError,

    /**
     * An internal error caused by a failed assertion, usually from an
     * unreachable or unexpected code path.
     */
    InternalError,

    /**
     * An error caused as a result of authorisation being denied, or unexpected
     * behavior.
     */
    OAuthError,

    /**
     * An error caused by the server, from which recovery should be tried.
     */
    ServerErrorMayRecover,

    /**
     * An error caused by the server, from which recovery should not be tried.
     */
    ServerErrorWillNotRecover,

    /**
     * An OpenGL ES error, typically from initialisation.
     */
    EGLError,

    /**
     * An error relating to video recording failure.
     */
    VideoError,

    /**
     * An error encountered when initially accessing hardware.
     */
    DeviceError,

    /**
     * An uncategorised error, this should not be used.
     */
    OtherError,
}
