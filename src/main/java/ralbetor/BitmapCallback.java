package ralbetor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rentatix.aurasmasdk.QueryService;
import com.rentatix.aurasmasdk.errors.RentatixErrorType;
import com.rentatix.aurasmasdk.errors.RentatixException;

/**
 * A {@link ResultCallback} that converts a byte[] to a Bitmap.
 */
public final class BitmapCallback implements ResultCallback<byte[]> {
    /**
     * queryService is stored but not used by this class.
     */
    final QueryService queryService;
    final ResultCallback<Bitmap> callback;

    /**
     * Creates a new result callback to pass a byte[] to the passed in callback.
     * <p>
     * This callback stores no data in the cache.
     * 
     * @param queryService the QueryService
     * @param callback the callback to call after this operation
     */
    public BitmapCallback(QueryService queryService, ResultCallback<Bitmap> callback) {
        this.queryService = queryService;
        this.callback = callback;
    }

    @Override
    public void onResult(byte[] value, Throwable exception) {
        handleBytes(value, exception);
    }

    private void handleBytes(byte[] value, Throwable exception) {
        if (exception != null) {
            callback.onResult(null, exception);
        } else if (value != null) {
            final Bitmap bitmap;
            try {
                // decodeByteArray may return null for bytes it cannot decode. That null is passed
                // on as an error.
                bitmap = BitmapFactory.decodeByteArray(value, 0, value.length);
            } catch (Throwable t) {
                // Any Throwable, including out-of-memory errors, is turned into the error result.
                callback.onResult(null, t);
                return;
            }
            callback.onResult(bitmap, bitmap != null ? null : new RentatixException("An error occurred decoding the preview",
                    null, RentatixErrorType.RESULT_IS_NULL));
        } else {
            // A null array with no error is reported as RESULT_IS_NULL.
            callback.onResult(null, new RentatixException("An error occurred getting the preview", null,
                    RentatixErrorType.RESULT_IS_NULL));
        }
    }
}
