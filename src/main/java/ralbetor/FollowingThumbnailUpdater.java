/*
 * Sets the fetched thumbnail on the ImageView held by the callback; it must run on the UI thread.
 */
package ralbetor;

import android.graphics.Bitmap;

final class FollowingThumbnailUpdater implements Runnable {
	final FollowingThumbnailCallback callback;
	final Bitmap bitmap;

	FollowingThumbnailUpdater(FollowingThumbnailCallback callback, Bitmap bitmap) {
		this.callback = callback;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		callback.imageView.setImageBitmap(bitmap);
	}
}
