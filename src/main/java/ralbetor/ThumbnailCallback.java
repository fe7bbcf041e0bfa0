/*
 * Receives one aura's thumbnail for the channel page, caches it under the aura id, and posts
 * ThumbnailUpdate to put it in the requesting ImageView. Errors and a detached fragment are only
 * logged, and nothing is cached.
 */
package ralbetor;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ThumbnailCallback implements ResultCallback {
    final ChannelInfoFragment fragment;
    final String auraId;
    final ImageView imageView;

    ThumbnailCallback(ChannelInfoFragment fragment, String auraId, ImageView imageView) {
        this.fragment = fragment;
        this.auraId = auraId;
        this.imageView = imageView;
    }

    @Override
    public final void onResult(Object bitmap, Throwable error) {
        this.onThumbnailLoaded((Bitmap)bitmap, error);
    }

    private void onThumbnailLoaded(Bitmap bitmap, Throwable error) {
        if(error != null || this.fragment.getActivity() == null || this.fragment.getView() == null) {
            AuraPreviewCallback.logError("ChannelInfo", "getThumbnail failed:", error);
            return;
        }

        // The cache is written on the thread that delivers the reply, before the UI update;
        // ShowAuraPreviewRunnable later reads this cache for the preview image.
        this.fragment.thumbnails.put(this.auraId, bitmap);
        this.fragment.getActivity().runOnUiThread(new ThumbnailUpdate(this, bitmap));
    }
}
