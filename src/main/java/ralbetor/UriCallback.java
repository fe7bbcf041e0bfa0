package ralbetor;

import android.net.Uri;

import com.rentatix.aurasmasdk.ShareLinkInfo;

/**
 * A {@link RequestCallback} that converts a ShareLinkInfo to a Uri.
 */
public final class UriCallback implements RequestCallback {
    protected final ResultCallback<Uri> callback;

    /**
     * Create a new callback to convert a ShareLink to a Uri
     * @param callback The callback to call after this operation
     */
    public UriCallback(ResultCallback<Uri> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        handleInfo((ShareLinkInfo)result);
    }

    @Override
    public void onError(Throwable error) {
        callback.onResult(null, error);
    }
    
    private void handleInfo(ShareLinkInfo info) {
        // If parsing or getUrl throws, the exception becomes the error result.
        try {
            callback.onResult(Uri.parse(info.getUrl()), null);
        } catch (Exception e) {
            callback.onResult(null, e);
        }
    }
}
