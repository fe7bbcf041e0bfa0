package ralbetor;

public final class IdCallback implements RequestCallback {

    protected final ResultCallback<String> callback;

    protected final String id;

    /**
     * Create a new callback to return an id
     * @param id The id being returned
     * @param callback The callback to call after this operation
     */
    public IdCallback(String id, ResultCallback<String> callback) {
        this.callback = callback;
        this.id = id;
    }

    @Override
    public void onSuccess(Object result) {
        // The result is ignored. Success returns only the id given at construction.
        notifyId();
    }

    @Override
    public void onError(Throwable error) {
        // A null callback is allowed, and the result is then dropped.
        if (callback != null) {
            callback.onResult(null, error);
        }
    }

    /**
     * Pass the id to the callback, if there is one.
     */
    private void notifyId() {
        if (callback != null) {
            callback.onResult(id, null);
        }
    }

}
