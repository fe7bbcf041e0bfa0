/*
 * Full-screen dialog that previews one aura: it shows a passed-in preview bitmap at once, then
 * starts a PendingActionRunner on a new thread. Each of the four load methods gets the shared
 * QueryService and starts one query, whose callback class receives this dialog. A failure to get
 * the service becomes an error dialog posted to the UI thread. A missing aura id shows an error
 * instead of loading. On dismissal, a target fragment that is a LoadListener is told the preview
 * is finished.
 */
package ralbetor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rentatix.aurasmasdk.QueryService;
import com.rentatix.aurasmasdk.errors.RentatixException;
import com.rentatix.skinned.templateapp4.R;

public final class AuraPreviewDialog extends DialogFragment {
    boolean hasChannel;
    /**
     * Optional; when null the image view is left as inflated.
     */
    private Bitmap preview;
    /**
     * Filled only by newInstance; the no-argument constructor leaves these null, and a null auraId
     * makes onCreateView report an error.
     */
    String auraId;
    String channelId;
    String triggerId;

    public AuraPreviewDialog() {
    }

    // Lets the helper classes of this package reach the private showError.
    static void showError(AuraPreviewDialog dialog, int messageId) {
        dialog.showError(messageId);
    }

    /**
     * hasChannel false hides the channel bar entirely.
     */
    static AuraPreviewDialog newInstance(String auraId, String channelId, String triggerId, Bitmap preview, boolean hasChannel) {
        AuraPreviewDialog f = new AuraPreviewDialog();
        f.auraId = auraId;
        f.channelId = channelId;
        f.triggerId = triggerId;
        f.preview = preview;
        f.hasChannel = hasChannel;
        return f;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.rentatix_aura_preview, container, false);
        // A click anywhere on the root view goes to DismissClickListener with this dialog.
        v.setOnClickListener(new DismissClickListener(this));
        if(this.preview != null) {
            ((ImageView)v.findViewById(R.id.rentatix_explore_preview_aura_image)).setImageBitmap(this.preview);
        }

        // Without a channel the whole channel bar is hidden. With a channel but a null channel id,
        // the bar stays visible but its info button gets no click handler.
        if(!this.hasChannel) {
            v.findViewById(R.id.rentatix_explore_preview_channel_bar).setVisibility(View.GONE);
        } else if(this.channelId != null) {
            v.findViewById(R.id.rentatix_explore_channel_info_btn).setOnClickListener(new RetryClickListener(this));
        }

        // A missing aura id reports an error and returns a null view, so the dialog keeps the
        // empty content set in onCreateDialog. Otherwise loading starts on a new thread, keeping
        // the queries off the UI thread.
        if(this.auraId == null) {
            this.showError(R.string.rentatix_error_dialog);
            v = null;
        } else {
            new Thread(new PendingActionRunner(this)).start();
        }

        return v;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Empty full-size placeholder content; DialogFragment replaces it with the view from
        // onCreateView when that view is not null.
        RelativeLayout v = new RelativeLayout(this.getActivity());
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Dialog d = new Dialog(this.getActivity());
        // The no-title feature must be requested before setContentView.
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(v);
        d.setCanceledOnTouchOutside(true);
        d.getWindow().setBackgroundDrawable(this.getResources().getDrawable(R.drawable.rentatix_dark_grey_box));
        // The dialog fills the screen in both directions.
        d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return d;
    }

    /**
     * All four loaders follow the same pattern: get the QueryService for the activity's context,
     * start one query and let the named callback class handle the reply. Only the
     * RentatixException from the service lookup is caught here.
     */
    final void loadAuraInfo(String id) {
        try {
            QueryService service = QueryService.getInstance(AuraPreviewCallback.getRentatixContext(this.getActivity()));
            service.queryAura(id, new AuraPreviewCallback(this));
        } catch (RentatixException error) {
            this.showError(R.string.rentatix_error_dialog);
        }
    }

    final void loadChannelInfo(String id) {
        try {
            QueryService service = QueryService.getInstance(AuraPreviewCallback.getRentatixContext(this.getActivity()));
            service.queryChannel(id, new ExplorePreviewCallback(this));
        } catch (RentatixException error) {
            this.showError(R.string.rentatix_error_dialog);
        }
    }

    final void loadOwner(String id) {
        try {
            QueryService service = QueryService.getInstance(AuraPreviewCallback.getRentatixContext(this.getActivity()));
            service.queryOwner(id, new ExplorePreviewOwnerCallback(this));
        } catch (RentatixException error) {
            this.showError(R.string.rentatix_error_dialog);
        }
    }

    final void loadPreviewImage(String id) {
        try {
            QueryService service = QueryService.getInstance(AuraPreviewCallback.getRentatixContext(this.getActivity()));
            service.queryPreview(id, new ExplorePreviewImageCallback(this));
        } catch (RentatixException error) {
            this.showError(R.string.rentatix_error_dialog);
        }
    }

    /**
     * Posts the error dialog to the UI thread so background callers can use it; once the dialog
     * has no activity, nothing happens.
     */
    private void showError(int messageId) {
        if(this.getActivity() != null) {
            this.getActivity().runOnUiThread(new ErrorMessageTask(this, messageId));
        }
    }

    /**
     * Opens the channel page with the id passed as the "channelId" argument, then dismisses this
     * preview; with no activity it does nothing.
     */
    public final void openChannel(String channelId) {
        if(this.getActivity() != null) {
            ChannelInfoFragment f = new ChannelInfoFragment();
            Bundle b = new Bundle();
            b.putString("channelId", channelId);
            f.setArguments(b);
            // The channel page is added over the tab content and can be popped with Back.
            this.getActivity().getSupportFragmentManager().beginTransaction().add(android.R.id.tabcontent, f, "detail").addToBackStack("name").commit();
            // Dismissing also leads to onDismiss, which notifies the target fragment.
            this.dismiss();
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // A target that is a LoadListener, such as ExploreFragment, gets onComplete;
        // ExploreFragment then clears its previewOpen flag so another preview can open.
        Fragment targetFragment = this.getTargetFragment();
        if(targetFragment != null && targetFragment instanceof LoadListener) {
            ((LoadListener)targetFragment).onComplete();
        }

        super.onDismiss(dialog);
    }

}
