/*
 * Receives a channel thumbnail, caches the Bitmap by channel id and posts a
 * FollowingThumbnailUpdater to place it in the row's ImageView.
 */
package ralbetor;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class FollowingThumbnailCallback implements ResultCallback {
	final FollowingMeTab tab;
	final String thumbnailKey;
	final ImageView imageView;

	FollowingThumbnailCallback(FollowingMeTab tab, String thumbnailKey,
			ImageView imageView) {
		this.tab = tab;
		this.thumbnailKey = thumbnailKey;
		this.imageView = imageView;
	}

	@Override
	public final void onResult(Object result, Throwable throwable) {
		handleThumbnail((Bitmap) result, throwable);
	}

	private void handleThumbnail(Bitmap bitmap, Throwable t) {
		if (t != null || tab.getActivity() == null) {
			AuraPreviewCallback
					.logError("FollowingMeTab", "getThumbnail failed:", t);
			return;
		}
		// The cache is filled before posting, so rows bound later read it instead of querying
		// again; a failure leaves no entry, so the query repeats.
		tab.thumbnails.put(thumbnailKey, bitmap);
		tab.getActivity().runOnUiThread(new FollowingThumbnailUpdater(this, bitmap));
	}
}
