package ralbetor;

import android.app.Activity;

import com.rentatix.aurasmasdk.Owner;

/**
 * Callback that logs errors or hands the loaded owner to the preview on the UI thread
 */
final class ExplorePreviewOwnerCallback implements ResultCallback<Owner> {
    final AuraPreviewDialog fragment;

    /**
     * Creates a new explore preview owner callback
     * 
     * @param fragment The fragment to bind to
     */
    ExplorePreviewOwnerCallback(AuraPreviewDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Owner result, Throwable exception) {
        handleOwner(result, exception);
    }

    /**
     * The callback that is called when getting the aura owner is complete
     * 
     * @param owner The owner of the aura
     * @param exception An exception that was thrown while trying to get the owner
     */
    private void handleOwner(Owner owner, Throwable exception) {
        if (exception != null) {
            // Errors are only logged. The preview gets no owner update.
            AuraPreviewCallback.logError("ExploreAuraPreview", "getOwner failed:", exception);
        } else {
            // getActivity returns null once the preview is detached; the owner is then dropped.
            // Binding runs on the UI thread because it touches views.
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new ChannelNameBinder(this, owner));
            }
        }
    }
}
