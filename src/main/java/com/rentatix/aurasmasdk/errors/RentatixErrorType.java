/*
 * Catalogue of SDK error kinds in which each constant carries a code string, a retry flag and a
 * RentatixErrorCategory, fixed by the constructor and read through the getters. Only the first
 * eighteen constants, the server and OAuth ones, can be recovered from a string by fromCode; every
 * other string maps to UNDEFINED. Each constant also holds a mutable extras string that toString
 * appends. Because an enum constant is one shared instance, extras set for one error stays visible
 * on every later use of that constant.
 */
package com.rentatix.aurasmasdk.errors;

import com.rentatix.aurasmasdk.annotations.KeepBasicSDK;

/**
 * An enum describing the different types of error, each with a code, whether it
 * should be retried and its category.
 */
@KeepBasicSDK
public enum RentatixErrorType {
    // OAuth2 and Server errors

    /**
     * Unauthorised access to the server. This may or may not be an expected part of the flow, therefore
     * should be handled accordingly.
     */
    UNAUTHORISED_REQUEST("unauthorised_request", false, RentatixErrorCategory.OAuthError),

    /**
     * Resource could not be found on the server
     */
    NOT_FOUND("not_found", false, RentatixErrorCategory.ServerErrorWillNotRecover),

    /**
     * A conflict has occurred. This can be retried if necessary.
     */
    CONFLICT("conflict", true, RentatixErrorCategory.ServerErrorMayRecover),

    /** Unexpected server error, you may retry the exception if you wish */
    SERVER_ERROR("server_error", true, RentatixErrorCategory.ServerErrorMayRecover),
    /**
     * Like SERVER_ERROR and CONFLICT, this is retryable and in ServerErrorMayRecover; fromCode
     * maps "temporarily_unavailable" here.
     */
    TEMPORARILY_UNAVAILABLE("temporarily_unavailable", true, RentatixErrorCategory.ServerErrorMayRecover),

    /**
     * From here to INVALID_TYPE the codes match the fromCode strings one-to-one, and none of them
     * is retryable.
     */
    INVALID_REQUEST("invalid_request", false, RentatixErrorCategory.ServerErrorWillNotRecover),
    INSUFFICIENT_SCOPE("insufficient_scope", false, RentatixErrorCategory.ServerErrorWillNotRecover),
    UNSUPPORTED_RESPONSE_TYPE("unsupported_response_type", false, RentatixErrorCategory.ServerErrorWillNotRecover),
    /**
     * The two client errors go to OAuthError rather than a server category, so a category check
     * groups them with INVALID_TOKEN and EXPIRED_TOKEN.
     */
    UNAUTHORIZED_CLIENT("unauthorized_client", false, RentatixErrorCategory.OAuthError),
    INVALID_CLIENT("invalid_client", false, RentatixErrorCategory.OAuthError),
    INVALID_SCOPE("invalid_scope", false, RentatixErrorCategory.ServerErrorWillNotRecover),
    UNSUPPORTED_GRANT_TYPE("unsupported_grant_type", false, RentatixErrorCategory.ServerErrorWillNotRecover),
    INVALID_GRANT("invalid_grant", false, RentatixErrorCategory.ServerErrorWillNotRecover),
    ACCESS_DENIED("access_denied", false, RentatixErrorCategory.ServerErrorWillNotRecover),
    INVALID_TYPE("invalid_type", false, RentatixErrorCategory.ServerErrorWillNotRecover),

    // Errors relating to authorisation
    INVALID_TOKEN("invalid_token", false, RentatixErrorCategory.OAuthError),
    EXPIRED_TOKEN("expired_token", false, RentatixErrorCategory.OAuthError),
    /**
     * Its code is readable text, yet fromCode reaches it through "bad_authentication", so
     * fromCode(BASIC_AUTH.getCode()) yields UNDEFINED, not BASIC_AUTH.
     */
    BASIC_AUTH("Bad Authentication", false, RentatixErrorCategory.ServerErrorWillNotRecover),

    // Camera Exceptions
    CANNOT_OPEN_CAMERA("Could not open camera", false, RentatixErrorCategory.DeviceError),
    /**
     * From the camera group on, codes are descriptive messages rather than wire codes, and
     * fromCode never returns any of these constants.
     */
    CAMERA_PARAMETER_EXCEPTION("Problem with camera parameters", false, RentatixErrorCategory.InternalError),
    NO_VALID_PREVIEW_SIZES("No valid preview sizes", false, RentatixErrorCategory.DeviceError),
    CAMERA_WILL_NOT_ACCEPT_PREVIEW_SIZE("Cannot set optimum preview size", false, RentatixErrorCategory.InternalError),
    NEW_CAMERA_AND_PREVIOUS_CAMERA_REPORT_DIFFERENT_SIZES(
            "New camera sizes do not match previous camera sizes", false, RentatixErrorCategory.InternalError),
    CANNOT_SET_PREVIEW_DISPLAY("Could not set preview display on camera", false, RentatixErrorCategory.InternalError),
    CANNOT_START_PREVIEW("Could not start preview on camera", false, RentatixErrorCategory.InternalError),
    CAMERA_NULL_EXCEPTION("Camera is null", false, RentatixErrorCategory.InternalError),

    // Errors relating to SDK programmer errors
    RENTATIX_VIEW_NOT_CREATED("RentatixView has not called onCreate", false, RentatixErrorCategory.InputError),
    /**
     * Misuse of the SDK by calling code is categorised as InputError, while failures inside the
     * SDK, such as GL_CONTAINERS or DB_SQL_ERROR, go to InternalError.
     */
    CONTROLLER_IS_NULL("ARController is null", false, RentatixErrorCategory.InputError),
    CONTROLLER_ALREADY_SET("ARController has already been set", false, RentatixErrorCategory.InputError),
    GL_CONTAINERS("Internal error adding GLContainers", false, RentatixErrorCategory.InternalError),
    TRACKER_NOT_RELEASED("Tracker not released from last usage", false, RentatixErrorCategory.InternalError),
    RENTATIX_VIEW_IS_NULL("RentatixView is null", false, RentatixErrorCategory.InputError),
    RENTATIX_CONTEXT_IS_NULL("RentatixContext is null", false, RentatixErrorCategory.InputError),
    PAGING_LIMIT_TOO_HIGH("Paging limit set too high", false, RentatixErrorCategory.InputError),
    DB_SQL_ERROR("Internal SQL error", false, RentatixErrorCategory.InternalError),
    DAO_MAP_EXCEPTION("Error adding to daoMap", false, RentatixErrorCategory.InternalError),
    CALLBACK_IS_NULL("Callback cannot be null", false, RentatixErrorCategory.InputError),

    // Errors making screenshot
    CANNOT_DRAW_SCREENSHOT("No screenshot could be drawn.", false, RentatixErrorCategory.InternalError),
    NO_LAYERS_TO_DRAW_SCREENSHOT("Cannot make screenshot before first layer surface created.", false, RentatixErrorCategory.InternalError),

    // Bad device
    RENTATIX_NOT_SUPPORTED("Rentatix is not supported", false, RentatixErrorCategory.DeviceError),

    // Other Exceptions
    CANNOT_FIND_LICENCE_KEY_RESOURCE("Cannot find licence key", false, RentatixErrorCategory.InputError),
    /**
     * Licence and bundle problems count as InputError, in the same category as null or invalid
     * parameters, and none is retryable.
     */
    LICENCE_KEY_EXCEPTION("Licence Key Exception", false, RentatixErrorCategory.InputError),
    KEY_IO_EXCEPTION("IOException reading licence key", false, RentatixErrorCategory.InputError),
    BUNDLE_JSON_FAILED("No json found in bundle", false, RentatixErrorCategory.InputError),
    BUNDLE_FAILED("Offline data bundle exception", false, RentatixErrorCategory.InputError),
    PARAMETER_IS_NULL("Parameter is null when it should not be", false, RentatixErrorCategory.InputError),
    PARAMETER_INVALID("Parameter is invalid", false, RentatixErrorCategory.InputError),
    INVALID_KEY_CREDENTIALS(
            "Invalid credentials: Your licence key does not permit this operation", false, RentatixErrorCategory.InputError),

    // Other internal Exceptions
    INTERNAL_JSON_EXCEPTION("Internal JSON exception", false, RentatixErrorCategory.InternalError),
    RESULT_IS_NULL("Result is null when it should not be", false, RentatixErrorCategory.InternalError),
    ENCODED_CHANNEL_DATA_INVALID("Malformed encoded channel info", false, RentatixErrorCategory.InputError),
    INTERRUPTED_ERROR("Interrupted error", false, RentatixErrorCategory.InternalError),
    INTERNAL_ENCRYPTION_ERROR("Internal error in encryption", false, RentatixErrorCategory.InternalError),
    INVALID_AUTH_STATE("Invalid AuthState", false, RentatixErrorCategory.InputError),

    // OpenGL Error State
    EGL_2_REQUIRED("GLES version not supported. Require GLES 2.0", false, RentatixErrorCategory.EGLError),
    /**
     * Like EGL_2_REQUIRED, every constant through EGL_ERROR uses EGLError and has shouldRetry
     * false.
     */
    EGL_NOT_INITIALISED("egl not initialized", false, RentatixErrorCategory.EGLError),
    EGL_DISPLAY_NOT_INITIALISED("eglDisplay not initialized", false, RentatixErrorCategory.EGLError),
    EGL_CONFIG_NOT_INITIALISED("rentatixEglConfig not initialized", false, RentatixErrorCategory.EGLError),
    EGL_GET_DISPLAY_FAILED("eglGetDisplay failed", false, RentatixErrorCategory.EGLError),
    EGL_INITIALIZE("eglInitialize failed", false, RentatixErrorCategory.EGLError),
    EGL_ERROR("eglError", false, RentatixErrorCategory.EGLError),

    // Video Recording
    VIDEO_RECORD_CODEC_EXCEPTION("Video Codec Error", false, RentatixErrorCategory.VideoError),
    VIDEO_RECORD_NOT_SUPPORTED_ANDROID_VERSION("Video recording requires Android API 18 (JELLY_BEAN_MR2)", false, RentatixErrorCategory.VideoError),
    VIDEO_RECORD_EXCEPTION("Video Recording failed", false, RentatixErrorCategory.VideoError),


    // Discovery Server Errors
    CANNOT_GET_DISCOVERY("Cannot get discovery server.", false, RentatixErrorCategory.ServerErrorWillNotRecover),
    /**
     * Discovery and missing-token failures are ServerErrorWillNotRecover with shouldRetry false,
     * unlike CANNOT_CONNECT just below.
     */
    DID_NOT_GET_CORRECT_SERVER("Discovery did not return the required server!", false, RentatixErrorCategory.ServerErrorWillNotRecover),
    REFRESH_TOKEN_IS_NULL("Refresh Token is null", false, RentatixErrorCategory.ServerErrorWillNotRecover),
    ACCESS_TOKEN_IS_NULL("Access Token is null", false, RentatixErrorCategory.ServerErrorWillNotRecover),

    /** Used when the underlying library cannot connect to the server for any reason */
    CANNOT_CONNECT("Cannot connect", true, RentatixErrorCategory.ServerErrorMayRecover),

    // Server Errors
    RETRY_AFTER("Server returned retry after header", false, RentatixErrorCategory.ServerErrorMayRecover),
    CREATE_FAILED("Create failed", false, RentatixErrorCategory.ServerErrorWillNotRecover),

    // An internal error that should never be reached
    INTERNAL_ERROR("This should never be reached", false, RentatixErrorCategory.InternalError),

    /**
     * Returned by fromCode for any unmatched, null or differently cased code, such as
     * fromCode("NOT_FOUND") or fromCode(null).
     */
    UNDEFINED("Undefined", false, RentatixErrorCategory.OtherError),
    /**
     * The lone semicolon ends the constant list so that fields and methods can follow; the
     * trailing comma after UNDEFINED is legal.
     */
    ;

    /**
     * Neither final nor set by the constructor: it stays null until setExtras is called and is
     * shared by every reference to the constant.
     */
    private String extras;
    /**
     * Either a wire code or a descriptive message; fromCode compares against its own hard-coded
     * literals, not this field.
     */
    private final String code;
    /**
     * True only for CONFLICT, SERVER_ERROR, TEMPORARILY_UNAVAILABLE and CANNOT_CONNECT.
     */
    private final boolean shouldRetry;
    /**
     * Set for every constant, which toString relies on when it calls category.name().
     */
    private final RentatixErrorCategory category;

    /**
     * Runs once per constant at class initialisation, with arguments in the order code,
     * shouldRetry, category.
     */
    RentatixErrorType(String code, boolean shouldRetry, RentatixErrorCategory category) {
        this.code = code;
        this.shouldRetry = shouldRetry;
        this.category = category;
    }

    @KeepBasicSDK
    public final String getCode() {
        return code;
    }

    @KeepBasicSDK
    public final boolean getShouldRetry() {
        return shouldRetry;
    }

    @KeepBasicSDK
    public final RentatixErrorCategory getCategory() {
        return category;
    }

    /**
     * Mutates the shared constant, so the value applies to every exception holding this type until
     * it is overwritten; RentatixException.setExtras forwards here.
     */
    public final void setExtras(String extras) {
        this.extras = extras;
    }

    /**
     * Maps a server error code to its constant through a chain of equals checks, with the literal
     * as the receiver so a null code falls through to UNDEFINED instead of throwing.
     */
    public static RentatixErrorType fromCode(final String code) {
        // Matching is exact and case-sensitive: "conflict" gives CONFLICT with shouldRetry true,
        // while "Conflict" gives UNDEFINED.
        return "unauthorised_request".equals(code) ? UNAUTHORISED_REQUEST
                : "not_found".equals(code) ? NOT_FOUND
                : "conflict".equals(code) ? CONFLICT
                : "server_error".equals(code) ? SERVER_ERROR
                : "temporarily_unavailable".equals(code) ? TEMPORARILY_UNAVAILABLE
                : "invalid_request".equals(code) ? INVALID_REQUEST
                : "insufficient_scope".equals(code) ? INSUFFICIENT_SCOPE
                : "unsupported_response_type".equals(code) ? UNSUPPORTED_RESPONSE_TYPE
                : "unauthorized_client".equals(code) ? UNAUTHORIZED_CLIENT
                : "invalid_client".equals(code) ? INVALID_CLIENT
                : "invalid_scope".equals(code) ? INVALID_SCOPE
                : "unsupported_grant_type".equals(code) ? UNSUPPORTED_GRANT_TYPE
                : "invalid_grant".equals(code) ? INVALID_GRANT
                : "access_denied".equals(code) ? ACCESS_DENIED
                : "invalid_type".equals(code) ? INVALID_TYPE
                : "invalid_token".equals(code) ? INVALID_TOKEN
                : "expired_token".equals(code) ? EXPIRED_TOKEN
                : "bad_authentication".equals(code) ? BASIC_AUTH
                : UNDEFINED;
    }

    @Override
    public final String toString() {
        // For example, CONFLICT before any setExtras prints "CONFLICT: conflict,
        // RentatixErrorCategory: ServerErrorMayRecover, shouldRetry: true, extras: null".
        return name() + ": " + code + ", RentatixErrorCategory: " + category.name() + ", shouldRetry: " + shouldRetry
                + ", extras: " + extras;
    }
}
