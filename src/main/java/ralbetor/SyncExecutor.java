package ralbetor;

import java.util.concurrent.ExecutionException;

/**
 * Runs a request again and waits for it, for a request that has to be repeated from inside its
 * own run (after a token refresh).
 */
interface SyncExecutor {

    <TYPE> RequestFuture<TYPE> execute(ApiRequest<TYPE> request) throws ExecutionException, InterruptedException;
}
