/*
 * Shows a fetched like count on the UI thread through FollowingMeTab.showLikes, which picks the
 * singular or plural label.
 */
package ralbetor;

import com.rentatix.aurasmasdk.LikeInfo;

final class LikesUpdater implements Runnable {
	final FollowingLikesCallback callback;
	final LikeInfo info;

	LikesUpdater(FollowingLikesCallback callback, LikeInfo info) {
		this.callback = callback;
		this.info = info;
	}

	@Override
	public final void run() {
		callback.tab.showLikes(callback.likesView, info.getCount());
	}
}
