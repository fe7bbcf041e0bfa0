/*
 * Shows one channel's details and a three-column grid of its auras, for the channel named by the
 * "channelId" argument. onCreateView builds the grid around an ExploreGridAdapter and posts a
 * LoadAllStarter. The adapter calls back through the static entry points to fetch titles,
 * thumbnails and further pages. Each query or social service call hands its result to a callback
 * object that holds this fragment. When a service lookup fails, the code calls showError, which
 * posts an error runnable to the UI thread.
 */
package ralbetor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentatix.aurasmasdk.Aura;
import com.rentatix.aurasmasdk.RentatixContext;
import com.rentatix.aurasmasdk.ChannelSubscriptionInfo;
import com.rentatix.aurasmasdk.QueryService;
import com.rentatix.aurasmasdk.SocialService;
import com.rentatix.aurasmasdk.errors.RentatixException;
import com.rentatix.skinned.templateapp4.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ChannelInfoFragment extends Fragment implements LoadListener {
    /**
     * Holds aura ids as strings, and its count is what the adapter compares against to detect the
     * last cell.
     */
    ArrayAdapter<String> adapter;
    private String channelId;
    /**
     * Once true, ExploreGridAdapter stops starting a new page load when the last grid cell is
     * drawn.
     */
    boolean endReached;
    /**
     * Guards showPreview against double taps; cleared in onResume and onComplete.
     */
    private boolean busy = false;
    /**
     * Keyed by aura id; on a hit the adapter shows the bitmap without a new queryThumbnail call.
     */
    Map<String, Bitmap> thumbnails = new HashMap<>();
    /**
     * Keyed by aura id; on a hit the adapter takes the cell title from the aura's getName.
     */
    Map<String, Aura> auras = new HashMap<>();
    /**
     * Current subscription state: toggleSubscription and broadcastSubscriptionChange both choose
     * their behaviour from it.
     */
    boolean subscribed = false;
    /**
     * When not null, onResume puts this back as the activity title.
     */
    CharSequence title = null;

    // Package-level entry points to the private helpers, for the adapter and callbacks.
    static void loadAuraPage(ChannelInfoFragment fragment, int offset) {
        fragment.loadAuraPage(offset);
    }

    static void showPreview(ChannelInfoFragment fragment, String auraId) {
        fragment.showPreview(auraId);
    }

    static void loadThumbnail(ChannelInfoFragment fragment, String auraId, ImageView imageView) {
        fragment.loadThumbnail(auraId, imageView);
    }

    static void loadTitleInto(ChannelInfoFragment fragment, String auraId, TextView textView) {
        fragment.loadTitleInto(auraId, textView);
    }

    static void checkSubscriptions(ChannelInfoFragment fragment, List subscriptions) {
        fragment.checkSubscriptions(subscriptions);
    }

    static void showError(ChannelInfoFragment fragment, int messageId) {
        fragment.showError(messageId);
    }

    static void loadOwner(ChannelInfoFragment fragment, String ownerId) {
        fragment.loadOwner(ownerId);
    }

    static boolean isSubscribed(ChannelInfoFragment fragment, List subscriptions) {
        return fragment.isSubscribed(subscriptions);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rentatix_channel_info_tab, container, false);
        // If the arguments, their channelId entry or the activity are absent, an error dialog is
        // shown instead of the grid, and channelId stays null.
        if (getArguments() == null || getArguments().getString("channelId") == null || getActivity() == null) {
            ErrorDialogFragment.newInstance(R.string.rentatix_error, R.string.rentatix_error_dialog, true).show(getActivity().getFragmentManager(), "tag");
        } else {
            this.channelId = getArguments().getString("channelId");
            GridView gridView = (GridView) view.findViewById(R.id.rentatix_aurasGridView);
            this.adapter = new ExploreGridAdapter(this, getActivity(), R.layout.rentatix_explore_grid_item);
            gridView.setAdapter(this.adapter);
            gridView.setNumColumns(3);
            // onResume re-enables this button each time the fragment resumes.
            view.findViewById(R.id.channel_info_share).setOnClickListener(new ReloadClickListener(this));
            // Initial loading runs on a background thread, started once the view is in place, since
            // a cached channel answers at once; the query helpers report failures via showError,
            // which posts to the UI thread.
            view.post(new LoadAllStarter(this));
        }
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Clearing busy on resume lets a tap open a preview again after returning from one.
        this.busy = false;
        if (this.title != null) {
            getActivity().setTitle(this.title);
        }
        // Both checks cover a resume where no view was built or the share button is absent.
        if (getView() != null && getView().findViewById(R.id.channel_info_share) != null) {
            getView().findViewById(R.id.channel_info_share).setEnabled(true);
        }
    }

    /**
     * Synchronized so the busy check and set happen together across threads; a second call before
     * onResume or onComplete clears busy is ignored.
     */
    private synchronized void showPreview(String auraId) {
        if (!this.busy) {
            this.busy = true;
            getActivity().runOnUiThread(new ShowAuraPreviewRunnable(this, auraId));
        }
    }

    final void loadChannel() {
        try {
            QueryService.getInstance(AuraPreviewCallback.getRentatixContext(getActivity())).queryChannel(this.channelId, new ChannelCallback(this));
        } catch (RentatixException e) {
            // A failed lookup is logged with its error type and then reported through showError.
            Log.e("miniRentatix", "Failed to get QueryService, errorType: " + e.getErrorType(), e);
            showError(R.string.rentatix_error_dialog);
        }
    }

    private void loadOwner(String ownerId) {
        try {
            // Queries by the owner id passed in, not by channelId; OwnerCallback receives the
            // result.
            QueryService.getInstance(AuraPreviewCallback.getRentatixContext(getActivity())).queryOwner(ownerId, new OwnerCallback(this));
        } catch (RentatixException e) {
            Log.e("miniRentatix", "Failed to get QueryService, errorType: " + e.getErrorType(), e);
            showError(R.string.rentatix_error_dialog);
        }
    }

    final void loadIcon() {
        try {
            // Passes the channel id to queryThumbnail, the same call the grid uses for aura
            // thumbnails, and sends the result to ChannelIconCallback.
            QueryService.getInstance(AuraPreviewCallback.getRentatixContext(getActivity())).queryThumbnail(this.channelId, new ChannelIconCallback(this));
        } catch (RentatixException e) {
            showError(R.string.rentatix_error_dialog);
        }
    }

    final void loadLikes() {
        try {
            SocialService.getInstance(AuraPreviewCallback.getRentatixContext(getActivity())).getRating(this.channelId, new LikesCallback(this));
        } catch (RentatixException e) {
            showError(R.string.rentatix_error_dialog);
        }
    }

    final void likeChannel() {
        try {
            SocialService.getInstance(AuraPreviewCallback.getRentatixContext(getActivity())).like(this.channelId, new LikeStatusCallback(this));
        } catch (RentatixException e) {
            showError(R.string.rentatix_error_dialog);
        }
    }

    private void checkSubscriptions(List<ChannelSubscriptionInfo> list) {
        try {
            // Requests 100 entries starting at the number already collected in list, e.g. offset 0
            // on the first call and 100 on the second; SubscribedListCallback gets the same list
            // to extend.
            SocialService.getInstance(AuraPreviewCallback.getRentatixContext(getActivity())).listSubscriptions(new PageRequest(false, false, 100, list.size()), new SubscribedListCallback(this, list));
        } catch (RentatixException e) {
            showError(R.string.rentatix_error_dialog);
        }
    }

    private boolean isSubscribed(List<ChannelSubscriptionInfo> list) {
        // Linear scan against channelId; an empty list gives false.
        for (ChannelSubscriptionInfo channelSubscriptionInfo : list) {
            if (this.channelId.equals(channelSubscriptionInfo.getChannelId())) {
                return true;
            }
        }
        return false;
    }

    final void toggleSubscription() {
        try {
            RentatixContext context = AuraPreviewCallback.getRentatixContext(getActivity());
            SocialService socialService = SocialService.getInstance(context);
            SyncManager syncManager = SyncManager.getInstance(context);
            // A one-item list holding this channel's id.
            List channelIds = Arrays.asList(this.channelId);
            // Exactly one of the two lists is non-null: when not subscribed the id goes in the
            // first argument, when subscribed in the second; e.g. subscribed false sends ([id],
            // null).
            socialService.updateSubscriptions(!this.subscribed ? channelIds : null, this.subscribed ? channelIds : null, new SubscriptionToggleCallback(this, syncManager));
        } catch (RentatixException e) {
            showError(R.string.rentatix_error_dialog);
        }
    }

    final void broadcastSubscriptionChange() {
        Intent intent = new Intent("subscriptionChanged");
        // Reads subscribed at call time: true puts the channel id under "newSubscription", false
        // under "newUnsubscription".
        intent.putExtra(this.subscribed ? "newSubscription" : "newUnsubscription", this.channelId);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    private void loadTitleInto(String auraId, TextView textView) {
        try {
            // AuraCallback carries the aura id and the target TextView, so the title reaches the
            // cell that asked for it.
            QueryService.getInstance(AuraPreviewCallback.getRentatixContext(getActivity())).queryAura(auraId, new AuraCallback(this, auraId, textView));
        } catch (RentatixException e) {
            Log.e("miniRentatix", "Failed to get QueryService, errorType: " + e.getErrorType(), e);
            showError(R.string.rentatix_error_dialog);
        }
    }

    private void loadThumbnail(String auraId, ImageView imageView) {
        try {
            QueryService.getInstance(AuraPreviewCallback.getRentatixContext(getActivity())).queryThumbnail(auraId, new ThumbnailCallback(this, auraId, imageView));
        } catch (RentatixException e) {
            Log.e("miniRentatix", "Failed to get searchService, errorType: " + e.getErrorType(), e);
            showError(R.string.rentatix_error_dialog);
        }
    }

    private void loadAuraPage(int offset) {
        try {
            // Pages of 12 auras from the given offset.
            PageRequest pageRequest = new PageRequest(true, true, 12, offset);
            // AuraIdsCallback is given the same offset as the request.
            SocialService2.getInstance(AuraPreviewCallback.getRentatixContext(getActivity())).fetchAurasByChannel(this.channelId, pageRequest, new AuraIdsCallback(this, offset));
        } catch (RentatixException e) {
            Log.e("miniRentatix", "Failed to get relationService, errorType: " + e.getErrorType(), e);
            showError(R.string.rentatix_error_dialog);
        }
    }

    final void loadShareLink() {
        try {
            SocialService.getInstance(AuraPreviewCallback.getRentatixContext(getActivity())).getShareLink(this.channelId, new FacebookLinkCallback(this));
        } catch (RentatixException e) {
            Log.e("miniRentatix", "Failed to get socialService, errorType: " + e.getErrorType(), e);
            showError(R.string.rentatix_error_dialog);
        }
    }

    final void shareChannel(String link) {
        // The message is the localized share text, one space, then the link.
        String text = getString(R.string.rentatix_share_text) + " " + link;
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.TEXT", text);
        // Wrapped in a chooser and started through runOnUiThread, so shareChannel can be called
        // from a non-UI thread.
        getActivity().runOnUiThread(new StartActivityRunnable(this, Intent.createChooser(intent, getString(R.string.rentatix_share_dialog_header))));
    }

    private void showError(int messageId) {
        // Errors are dropped once the fragment is detached or has no view, since no dialog can be
        // shown then.
        if (getActivity() != null && getView() != null) {
            getActivity().runOnUiThread(new ChannelInfoErrorRunnable(this, messageId));
        }
    }

    @Override // ralbetor.LoadListener
    public final void onComplete() {
        // The LoadListener completion signal clears busy, so the next grid tap can open a preview.
        this.busy = false;
    }
}
