package ralbetor;

import com.rentatix.aurasmasdk.annotations.KeepBasicSDK;

/**
 * This is a callback that will be used to hold a result or a Throwable of an asynchronous
 * operation.
 */
@KeepBasicSDK
public interface ResultCallback<RETURNTYPE> {
    /**
     * This is a callback for an operation that needs to a result. If there was a problem, result
     * will be null and exception will be set. The return type of the result object is defined by
     * the method the callback was passed to.
     * 
     * @param result The result of the asynchronous operation
     * @param exception The exception if an error occurred
     */
    @KeepBasicSDK
    public void onResult(RETURNTYPE result, Throwable exception);
}
