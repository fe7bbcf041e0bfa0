package ralbetor;

import android.graphics.Bitmap;

/**
 * Sets the thumbnail bitmap; must run on the UI thread.
 */
final class ThumbnailUpdater implements Runnable {
	final ThumbnailCallback2 callback;
	final Bitmap bitmap;

	ThumbnailUpdater(ThumbnailCallback2 callback, Bitmap bitmap) {
		this.callback = callback;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		callback.imageView.setImageBitmap(bitmap);
	}
}
