/*
 * Server error exception: the constructor turns the server's error type string into a
 * RentatixErrorType and wraps an HttpResponseException holding the HTTP status as the cause.
 */
package com.rentatix.aurasmasdk.errors;

import com.rentatix.aurasmasdk.annotations.KeepBasicSDK;

import org.apache.http.client.HttpResponseException;

@KeepBasicSDK
public class RentatixServerException extends RentatixException {

    private final String message;
    private final int errorCode;
    private final String errorTypeCode;

    public RentatixServerException(
            final String message,
            final String errorTypeCode,
            final int errorCode) {
        // For example, ("Missing", "not_found", 404) gives type NOT_FOUND, the message "not_found:
        // Missing" and the cause text "not_found, errorCode: 404 Missing"; an unknown type string
        // gives UNDEFINED.
        super(message, new HttpResponseException(errorCode, errorTypeCode + ", errorCode: " + errorCode + " " + message), RentatixErrorType.fromCode(errorTypeCode));

        this.errorTypeCode = errorTypeCode;
        this.message = message;
        this.errorCode = errorCode;
    }

    /**
     * Returns the error code.
     */
    @KeepBasicSDK
    public final int getErrorCode() {
        return errorCode;
    }
}
