package ralbetor;

/**
 * Receives the outcome of an API call. Exactly one of the two methods is expected per call.
 */
public interface RequestCallback<RESULTTYPE> {

  /**
   * Called on success of an API call
   * @param result The result returned
   */
  void onSuccess(RESULTTYPE result);

  /**
   * Called on failure of an API call
   * @param throwable The error
   */
  void onError(Throwable throwable);

}
