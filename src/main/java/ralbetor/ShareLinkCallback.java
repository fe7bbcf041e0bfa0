/*
 * Wraps a callback for a shareLink result. It logs any failure, then passes the Uri and throwable
 * to the delegate.
 */
package ralbetor;

import android.net.Uri;

import com.rentatix.aurasmaplugin.ScreenshotActivity;
import com.rentatix.aurasmasdk.errors.RentatixException;

public final class ShareLinkCallback implements ResultCallback
{
    final ResultCallback delegate;
    
    public ShareLinkCallback(final ResultCallback delegate) {
        this.delegate = delegate;
    }
    
    @Override
    public final void onResult(final Object o, final Throwable t) {
        // The result is cast to Uri, so a non-null result of another type throws
        // ClassCastException.
        this.notifyResult((Uri)o, t);
    }
    
    private void notifyResult(final Uri uri, final Throwable t) {
        if (t != null) {
            // RentatixException failures also log their error type.
            if (t instanceof RentatixException) {
                ScreenshotActivity.getLogger().error(new StringBuilder("Error in socialService.shareLink, errorType:").append(((RentatixException)t).getErrorType()).toString(), t);
            }
            else {
                ScreenshotActivity.getLogger().error("Error in socialService.shareLink:", t);
            }
        }
        // A null delegate skips forwarding. Otherwise the result is forwarded on both success and
        // failure. Locking on the delegate makes calls to the same delegate through this path run
        // one at a time.
        if (this.delegate != null) {
            synchronized (this.delegate) {
                this.delegate.onResult(uri, t);
            }
        }
    }
}
