/*
 * Blocks on a request's future and forwards the outcome: the value goes to onSuccess, while
 * interruption, cancellation or a failed request go to onError.
 */
package ralbetor;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

final class CallbackDispatcher<TYPE> implements Runnable {

    final RequestFuture<TYPE> future;
    final RequestCallback<TYPE> callback;

    CallbackDispatcher(RequestFuture<TYPE> future, RequestCallback<TYPE> callback) {
        this.future = future;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            callback.onSuccess(future.get());
        } catch (InterruptedException rE) {
            callback.onError(rE);
        } catch (CancellationException rE) {
            callback.onError(rE);
        } catch (ExecutionException rE) {
            // The cause is unwrapped so the callback sees the request's own exception, not the
            // ExecutionException wrapper.
            callback.onError(rE.getCause());
        }
    }
}
