/*
 * Runs a request again on the client's queue and blocks until it finishes. The request's current
 * connection is set aside first and restored afterwards, even when the wait throws, replacing
 * whatever connection the rerun attached.
 */
package ralbetor;

import java.util.concurrent.ExecutionException;

final class SyncRequestExecutor implements SyncExecutor {

    final RentatixClient client;

    SyncRequestExecutor(RentatixClient client) {
        this.client = client;
    }

    @Override
    public final RequestFuture execute(ApiRequest request) throws ExecutionException, InterruptedException {
        HttpRequest connection = request.takeConnection();

        RequestFuture result = client.submit(request);

        try {
            result.get(); // this just waits on the future
        } finally {
            request.setConnection(connection);
        }
        return result;
    }

}
