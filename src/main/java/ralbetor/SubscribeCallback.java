/*
 * Result callback that logs a failed channel subscription through the share handler's logger and
 * ignores the result value; a null error logs nothing.
 */
package ralbetor;

/*package*/final class SubscribeCallback implements ResultCallback
{
	final SocialShareHandler owner;

	/*package*/SubscribeCallback(SocialShareHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onResult(final Object result, final Throwable error)
	{
		logFailure(error);
	}

	private static void logFailure(final Throwable error)
	{
		if (error != null)
		{
			SocialShareHandler.log.error("Failed to subscribe to channel from augmentation event.", error);
		}
	}
}
