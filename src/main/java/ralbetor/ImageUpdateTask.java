/*
 * Shows a bitmap in the explore preview image view of the callback's fragment when run.
 */
package ralbetor;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.rentatix.skinned.templateapp4.R;

final class ImageUpdateTask implements Runnable {
    final ExplorePreviewImageCallback callback;
    final Bitmap bitmap;

    ImageUpdateTask(ExplorePreviewImageCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // With no view, the fragment has none yet or none any more, so the bitmap is dropped.
        if (this.callback.fragment.getView() != null) {
            ((ImageView) this.callback.fragment.getView().findViewById(R.id.rentatix_explore_preview_aura_image)).setImageBitmap(this.bitmap);
        }
    }
}
