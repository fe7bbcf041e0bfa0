/*
 * Sets the loaded thumbnail into the ImageView that ThumbnailCallback captured when the load
 * began; the callback posts this task to the UI thread.
 */
package ralbetor;

import android.graphics.Bitmap;

final class ThumbnailUpdate implements Runnable {
    final ThumbnailCallback callback;
    final Bitmap               bitmap;

    ThumbnailUpdate(ThumbnailCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        this.callback.imageView.setImageBitmap(this.bitmap);
    }
}
