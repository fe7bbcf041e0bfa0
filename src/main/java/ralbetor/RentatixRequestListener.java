/*
 * Acts as the RequestListener for a RentatixClient's request queue. It prepares each request's
 * connection and headers before the request runs and inspects any error afterwards.
 */
package ralbetor;

import com.rentatix.aurasmasdk.errors.RentatixErrorType;
import com.rentatix.aurasmasdk.errors.RentatixException;

final class RentatixRequestListener implements RequestListener {

    final RentatixClient client;

    RentatixRequestListener(RentatixClient client) {
        this.client = client;
    }

    @Override
    public final void beforeRequest(final ApiRequest<?> request) throws Throwable {
        // RequestThreadPool.beforeExecute stores an exception thrown here in the request's future,
        // so a failed SSL setup fails the request before any connection is opened.
        if (!client.sslSocketFactory.isReady()) {
            throw client.sslSocketFactory.getInitError();
        }

        final HttpRequest urlConnection;
        if (request.isRentatixRequest()) {
            // Rentatix requests get a resolved host plus capability and install headers; external
            // ones open their own URL directly.
            urlConnection = new HttpRequest(client.tokenStore, client.openConnectionWithHeaders(request));
        } else {
            urlConnection = new HttpRequest(client.tokenStore, client.openConnection(request));
        }
        urlConnection.setRequestHeaders(RentatixClient.getAcceptLanguage(), client.getUserAgent());

        urlConnection.setResponseHandler(client.getRequestExecutor());

        request.setConnection(urlConnection);
    }

    @Override
    public final void onRequestError(final ApiRequest<?> request, final Throwable error) {
        // This runs after every request, including successes where error is null, so the
        // connection is detached each time.
        request.takeConnection();
        if (client.invalidGrantListener != null && error != null) {
            if (error instanceof RentatixException) {
                ((RentatixException) error).setExtras(request.describe());
                // Only these three types, which mean the tokens are rejected or missing, reach the
                // invalid-grant listener. Extras are attached only when such a listener is set.
                switch (((RentatixException) error).getErrorType()) {
                    case INVALID_GRANT:
                    case ACCESS_TOKEN_IS_NULL:
                    case REFRESH_TOKEN_IS_NULL:
                        client.invalidGrantListener.onInvalidGrant();
                        break;
                    default:
                        // do nothing.
                }
            }
        }
    }

}
