/*
 * RequestCallback for paged requests that turns the Pair of Results and headers produced by
 * PairResultRequest into a Pair of the plain result list and headers for a ResultCallback. Errors
 * are passed through with a null result.
 */
package ralbetor;

import android.util.Pair;

import com.rentatix.aurasmasdk.http.request.Results;

import java.util.List;
import java.util.Map;

public final class ResultsPairCallback<TYPE extends BaseModel> implements RequestCallback{

  protected final ResultCallback<Pair<List<TYPE>, Map<String, List<String>>>> callback;

  public ResultsPairCallback(ResultCallback<android.util.Pair<List<TYPE>, Map<String, List<String>>>> callback) {
      this.callback = callback;
  }

  @Override
  public final void onError(Throwable throwable) {
      if (callback != null) {
          callback.onResult(null, throwable);
      }
  }

  @Override
  public final void onSuccess(Object result) {
      // Only the outer Pair type is checked at runtime, so a result of another shape fails here
      // with ClassCastException.
      deliverResults((Pair<Results<TYPE>, Map<String, List<String>>>)result);
  }

  private void deliverResults(Pair<Results<TYPE>, Map<String, List<String>>> result) {
      if (callback != null) {
          // A null callback silently drops the results.
          callback.onResult(new Pair<List<TYPE>, Map<String, List<String>>>(result.first.getResults(), result.second), null);
      }
  }
}
