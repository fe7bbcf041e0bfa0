package ralbetor;

/**
 * Adapts RequestCallback to a single ResultCallback method taking either a result or an error,
 * with the other argument null.
 */
public final class ResultCallbackAdapter<RESULTTYPE> implements RequestCallback<RESULTTYPE> {

  protected final ResultCallback<RESULTTYPE> callback;

  public ResultCallbackAdapter(ResultCallback<RESULTTYPE> callback) {
    this.callback = callback;
  }

  @Override
  public final void onError(Throwable throwable) {
    // A null callback means outcomes are ignored.
    if (callback != null) {
      callback.onResult(null, throwable);
    }
  }

  @Override
  public final void onSuccess(RESULTTYPE result) {
    if (callback != null) {
      callback.onResult(result, null);
    }
  }
}
