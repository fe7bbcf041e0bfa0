package ralbetor;

import android.graphics.Bitmap;
import android.view.View;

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
		// A recycled cell tagged with another id keeps that id's image.
		if (callback.thumbnailKey.equals(((View) callback.imageView.getParent()).getTag())) {
			callback.imageView.setImageBitmap(bitmap);
		}
	}
}
