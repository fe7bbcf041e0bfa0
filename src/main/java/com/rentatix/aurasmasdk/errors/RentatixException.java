package com.rentatix.aurasmasdk.errors;

import com.rentatix.aurasmasdk.annotations.KeepBasicSDK;

/**
 * Parent class for all Rentatix errors. This is the class to use if you need
 * to throw an error
 *
 */
@KeepBasicSDK
public class RentatixException extends Exception {

    /** The type of this error */
    private final RentatixErrorType errorType;

    public RentatixException(final String detail, final Throwable cause, final RentatixErrorType errorType) {
        // A null detail leaves just the code; otherwise "not_found: detail". errorType must not be
        // null or getCode throws.
        super(detail != null ? errorType.getCode() + ": " + detail : errorType.getCode(), cause);
        this.errorType = errorType;
    }

    @KeepBasicSDK
    public final boolean getShouldRetry() {
        return errorType.getShouldRetry();
    }

    @KeepBasicSDK
    public final RentatixErrorType getErrorType() {
        return errorType;
    }

    /**
     * This writes to the shared enum constant, so it affects every exception of the same type.
     */
    public final void setExtras(String extras) {
        errorType.setExtras(extras);
    }
}
