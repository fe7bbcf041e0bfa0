/*
 * When run, attaches a ShareDialogClickListener to the explore-channel info button inside the
 * preview's view. If getView() returns null, nothing is attached.
 */
package ralbetor;

import com.rentatix.skinned.templateapp4.R;

final class ExploreChannelBinder implements Runnable
{
    final AuraPreviewCallback callback;
    
    ExploreChannelBinder(final AuraPreviewCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public final void run() {
        if (this.callback.preview.getView() != null) {
            this.callback.preview.getView().findViewById(R.id.rentatix_explore_channel_info_btn).setOnClickListener(new ShareDialogClickListener(this));
        }
    }
}
