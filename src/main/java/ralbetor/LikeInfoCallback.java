package ralbetor;

import com.rentatix.aurasmasdk.LikeInfo;

public final class LikeInfoCallback implements RequestCallback {

    protected final ResultCallback<LikeInfo> callback;

    protected final String id;

    /**
     * Create a new callback to save a LikeInfo
     * @param id The id of the LikeInfo for the object being liked
     * @param callback The callback to call after this operation
     */
    public LikeInfoCallback(String id, ResultCallback<LikeInfo> callback) {
        this.callback = callback;
        this.id = id;
    }

    @Override
    public void onSuccess(Object result) {
        // The cast fails if the result is not a LikeInfo.
        setLikeId((LikeInfo)result);
    }

    @Override
    public void onError(Throwable error) {
        callback.onResult(null, error);
    }

    /**
     * Set the ID of the LikeInfo and then respond.
     * 
     * @param result The result to send to the listener
     */
    private void setLikeId(LikeInfo result) {
        // The id is set before the callback so the listener sees it.
        result.setId(id);
        callback.onResult(result, null);
    }

}
