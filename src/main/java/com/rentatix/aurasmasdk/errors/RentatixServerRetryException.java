package com.rentatix.aurasmasdk.errors;

/**
 * An exception for handling and passing a RetryAfter header information.
 */
public class RentatixServerRetryException extends RentatixServerException {

    /**
     * Only kept and returned here; getShouldRetry still follows the error type found from
     * errorTypeCode.
     */
    private final int retryAfter;

    public RentatixServerRetryException(
            int retryAfter,
            String message, String errorTypeCode,
            int errorCode) {
        super(message, errorTypeCode, errorCode);
        this.retryAfter = retryAfter;
    }

    public final int getRetryAfter() {
        return retryAfter;
    }
}
