/*
 * Turns a request's outcome into a Boolean result: success reports TRUE with a null error, and any
 * error reports FALSE along with that error.
 */
package ralbetor;

public final class BooleanCallbackAdapter implements RequestCallback
{
	protected final ResultCallback<Boolean> callback;

	@Override
	public final void onSuccess(final Object result)
	{
		notifySuccess();
	}

	protected BooleanCallbackAdapter(final ResultCallback<Boolean> callback)
	{
		this.callback = callback;
	}

	@Override
	public final void onError(final Throwable error)
	{
		callback.onResult(Boolean.FALSE, error);
	}

	private void notifySuccess()
	{
		this.callback.onResult(Boolean.TRUE, null);
	}
}
