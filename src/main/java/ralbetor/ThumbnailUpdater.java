package ralbetor;

import android.graphics.Bitmap;

/**
 * Sets the thumbnail bitmap; must run on the UI thread.
 */
final class ThumbnailUpdater implements Runnable {
	final ExploreThumbnailCallback callback;
	final Bitmap bitmap;

	ThumbnailUpdater(ExploreThumbnailCallback callback, Bitmap bitmap) {
		this.callback = callback;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		callback.imageView.setImageBitmap(bitmap);
	}
}
