/*
 * Base class for background Twitter tasks whose result is a Pair of a typed value and an
 * ErrorPackage, reported to a TwitterTaskCallback. Subclasses supply doInBackground. After the
 * task runs, an error sends the pair to onError, a value with no error goes to onSuccess, and a
 * null pair gives onError(null). Both cancellation hooks call only onComplete. toErrorPackage logs
 * a caught exception and maps it to an ErrorType.
 */
package ralbetor;

import android.os.AsyncTask;
import android.util.Pair;

import com.rentatix.aurasmaplugin.social.TwitterHelper;
import com.rentatix.aurasmaplugin.social.TwitterHelper.ErrorPackage;
import com.rentatix.aurasmaplugin.social.TwitterHelper.ErrorType;

import twitter4j.TwitterException;

public abstract class TwitterAsyncTask<TYPE> extends AsyncTask<Void, Void, Pair<TYPE, ErrorPackage>> {

    /*
     * Utility functions.
     */

    protected static ErrorPackage toErrorPackage(final Exception ex) {
        ErrorType type;
        // Only a TwitterException fills in the reason; any other exception yields a null reason.
        String reason = null;
        TwitterHelper.getLogger().error("Error in twitter: ", ex);
        if (ex instanceof TwitterException) {
            final TwitterException tex = (TwitterException) ex;
            reason = tex.getErrorMessage();
            final int errorCode = tex.getErrorCode();
            // For example, code 89 maps to RE_LOGIN and 187 to DUPLICATE, and any code not listed
            // maps to OTHER.
            switch (errorCode) {
                case 130: // Over capacity
                case 131: // Internal error
                    type = ErrorType.TWITTER_DOWN;
                    break;
                case 32: // Could not authenticate you.
                case 64: // Your account is suspended and is not permitted to access this feature.
                case 89: // Invalid or expired token.
                case 135: // Could not authenticate you.
                case 215: // Bad authentication data.
                    type = ErrorType.RE_LOGIN;
                    break;
                case 186: // Status is over 140 characters.
                    type = ErrorType.TOO_LONG;
                    break;
                case 187: // Status is a duplicate.
                    type = ErrorType.DUPLICATE;
                    break;
                case 185: // User is over daily status update limit.
                    type = ErrorType.TOO_MANY_POSTS;
                    break;
                // Code -1 gives NETWORK_ERROR only when the exception reports a network cause;
                // otherwise control falls into default and gives OTHER.
                case -1:
                    if (tex.isCausedByNetworkIssue()) {
                        type = ErrorType.NETWORK_ERROR;
                        break;
                    }
                    // NOTE: No break
                default:
                    type = ErrorType.OTHER;
                    break;
            }
        } else {
            // An IllegalStateException is treated as needing a new login, and every other
            // non-Twitter exception is OTHER.
            if (ex instanceof IllegalStateException) {
                type = ErrorType.RE_LOGIN;
            } else {
                type = ErrorType.OTHER;
            }
        }

        return new ErrorPackage(type, reason);
    }

    /*
     * Object instance.
     */

    final TwitterHelper helper;
    private final TwitterTaskCallback<TYPE> callback;

    /*
     * Constructors.
     */

    public TwitterAsyncTask(final TwitterHelper helper, final TwitterTaskCallback<TYPE> callback) {
        this.helper = helper;
        this.callback = callback;
    }

    /*
     * Methods.
     */

    @SuppressWarnings("unchecked")
    @Override
    protected void onCancelled(final Pair<TYPE, ErrorPackage> result) {
        // Both cancellation paths ignore any partial result and only signal completion; AsyncTask
        // skips onPostExecute after cancellation, so onSuccess and onError do not run.
        this.notifyCancelled(result);
    }

    private void notifyCancelled(final Pair<TYPE, ErrorPackage> result) {
        this.callback.onComplete();
    }

    @Override
    protected void onCancelled() {
        this.callback.onComplete();
    }

    @Override
    protected void onPostExecute(final Pair<TYPE, ErrorPackage> result) {
        this.deliverResult(result);
    }

    private void deliverResult(final Pair<TYPE, ErrorPackage> result) {
        // A null pair, as when a subclass returns nothing, is reported as onError(null), so the
        // callbacks can receive a null ErrorPackage.
        if (result != null) {
            // An error takes precedence: when second is set, first is never delivered, even if it
            // is also set.
            if (result.second != null) {
                this.callback.onError(result.second);
            } else {
                this.callback.onSuccess(result.first);
            }
        } else {
            this.callback.onError(null);
        }
    }
}
