/*
 * Result handlers for Twitter tasks, typed by the success value that each task yields.
 */
package ralbetor;

import com.rentatix.aurasmaplugin.social.TwitterHelper;

public abstract class TwitterTaskCallback<TYPE>
{
	// implemented by classes that extend TwitterTaskCallback
	public abstract void onSuccess(TYPE result);
	public abstract void onError(TwitterHelper.ErrorPackage error);
	public abstract void onComplete();
}
