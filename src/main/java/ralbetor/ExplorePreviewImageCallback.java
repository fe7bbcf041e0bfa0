package ralbetor;

import android.graphics.Bitmap;

import com.rentatix.skinned.templateapp4.R;

/**
 * Handles the result of asynchronous preview image requests, called when requests
 * are complete from a new thread.
 *
 */
final class ExplorePreviewImageCallback implements ResultCallback
{
    /** The fragment view using the callback. */
    final AuraPreviewDialog fragment;

    /**
     * Constructor.
     *
     * @param fragment The fragment view using the callback.
     */
    ExplorePreviewImageCallback(final AuraPreviewDialog fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(final Object bitmap, final Throwable throwable)
    {
        onImageLoaded((Bitmap) bitmap, throwable);
    }

    /**
     * Handles the loaded image or the error.
     *
     * @param bitmap
     *            The loaded image.
     * @param throwable
     *            The error thrown, if an error occurred. Null if the request succeeds.
     */
    private void onImageLoaded(final Bitmap bitmap, final Throwable throwable)
    {
        // A successful load with no attached activity also goes to the error branch and logs a
        // null throwable.
        if (throwable == null
            && this.fragment.getActivity() != null)
        {
            // Views may only be touched on the UI thread, so the image update is posted there.
            this.fragment.getActivity().runOnUiThread(
                new ImageUpdateTask(this, bitmap));
        }
        else
        {
            AuraPreviewCallback.logError("ExploreAuraPreview", "getImage failed:", throwable);
            AuraPreviewDialog.showError(this.fragment, R.string.rentatix_serverError);
        }
    }
}
