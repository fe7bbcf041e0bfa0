/*
 * Explore tab: a three-column grid of aura ids from the local aura store, with name and thumbnail
 * caches that the adapter fills lazily. onCreateView builds the grid and starts a RefreshRunnable
 * on a new thread. loadAllIds reads the ids off the UI thread and posts them in a ListUpdater. The
 * previewOpen flag lets taps open one preview at a time; onComplete and onResume reset it. While
 * resumed, the tab receives local "subscriptionChanged" broadcasts through SubscriptionReceiver.
 */
package ralbetor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentatix.aurasmasdk.Aura;
import com.rentatix.aurasmasdk.QueryService;
import com.rentatix.aurasmasdk.errors.RentatixException;
import com.rentatix.skinned.templateapp4.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExploreFragment extends Fragment implements LoadListener {
    /**
     * Recreated in each onCreateView, so it always belongs to the current grid.
     */
    ArrayAdapter<String> adapter;
    TextView             emptyView;
    /**
     * True while a preview is shown or about to be. It is set in showPreview and cleared by
     * onComplete and onResume, so repeated taps open a single dialog.
     */
    private boolean previewOpen;
    /**
     * Caches keyed by aura id; the adapter consults them before starting a load.
     */
    Map<String, Bitmap> thumbnails = new HashMap();
    Map<String, Aura> auras = new HashMap();
    /**
     * Registered in onResume and unregistered in onPause, so broadcasts arrive only while the tab
     * is resumed.
     */
    private BroadcastReceiver receiver = new SubscriptionReceiver(this);
    private final BackStackListener backStackListener = new BackStackListener(this);

    public ExploreFragment() {
    }

    // Let the helper classes of this package reach the private members below.
    static void showError(ExploreFragment fragment, int messageId) {
        fragment.showError(messageId);
    }

    static void showPreview(ExploreFragment fragment, String auraId) {
        fragment.showPreview(auraId);
    }

    static void loadAuraImage(ExploreFragment fragment, String auraId, ImageView preview) {
        fragment.loadAuraImage(auraId, preview);
    }

    static void loadAuraName(ExploreFragment fragment, String auraId, TextView title) {
        fragment.loadAuraName(auraId, title);
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.rentatix_explore_tab, container, false);
        GridView gridview = (GridView)v.findViewById(R.id.rentatix_explore_gridview);
        this.adapter = new ExploreAdapter(this, this.getActivity(), R.layout.rentatix_explore_grid_item);
        // Shown by the grid while it has no items.
        this.emptyView = (TextView)v.findViewById(android.R.id.empty);
        gridview.setEmptyView(this.emptyView);
        gridview.setAdapter(this.adapter);
        gridview.setNumColumns(3);
        SwipeRefreshLayout refreshview = (SwipeRefreshLayout)v.findViewById(R.id.rentatix_explore_refreshview);
        // Pull-to-refresh goes to ExploreRefreshListener, which gets this layout so it can stop
        // the spinner itself when the sync request fails.
        refreshview.setOnRefreshListener(new ExploreRefreshListener(this, refreshview));
        // The view is created again each time the tab comes back, so this tab's one listener is
        // removed before it is added.
        this.getActivity().getSupportFragmentManager().removeOnBackStackChangedListener(this.backStackListener);
        this.getActivity().getSupportFragmentManager().addOnBackStackChangedListener(this.backStackListener);
        (new Thread( new RefreshRunnable(this))).start();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A flag left true while away from the tab is cleared on return, so taps open previews
        // again.
        this.previewOpen = false;
        this.getActivity().setTitle(R.string.rentatix_browse_tab_name);
        LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(this.receiver, new IntentFilter("subscriptionChanged"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(this.receiver);
    }

    /**
     * Runs on a background thread; the list update is posted to the UI thread. Nothing is loaded
     * once the tab has left its activity.
     */
    final void loadAllIds() {
        Activity activity = this.getActivity();
        if(activity == null) {
            return;
        }
        // The store is read on the calling thread; only the resulting list crosses to the UI
        // thread.
        List ids = AuraPreviewCallback.getRentatixContext(activity).getAuraStore().getAllIds();
        activity.runOnUiThread( new ListUpdater(this, ids));
    }

    /**
     * Starts an asynchronous aura query whose AuraTextCallback receives the id and the TextView to
     * fill. If the service cannot be obtained, the error is logged and an error dialog is posted.
     */
    private void loadAuraName(String auraId,  TextView title) {
        try {
            QueryService service = QueryService.getInstance(AuraPreviewCallback.getRentatixContext(this.getActivity()));
            service.queryAura(auraId, new AuraTextCallback(this, auraId, title));
        } catch (RentatixException error) {
            Log.e("miniRentatix", "Failed to get QueryService, errorType: " + error.getErrorType(), error);
            this.showError(R.string.rentatix_error_dialog);
        }

    }

    /**
     * Same pattern as loadAuraName, but the thumbnail query's ExploreThumbnailCallback receives
     * the id and the ImageView.
     */
    private void loadAuraImage(String auraId,  ImageView preview) {
        try {
            QueryService service = QueryService.getInstance(AuraPreviewCallback.getRentatixContext(this.getActivity()));
            service.queryThumbnail(auraId, new ExploreThumbnailCallback(this, auraId, preview));
        } catch (RentatixException error) {
            Log.e("miniRentatix", "Failed to get searchService, errorType: " + error.getErrorType(), error);
            this.showError(R.string.rentatix_error_dialog);
        }

    }

    /**
     * Synchronized so the check and the set of previewOpen happen together. While the flag is set,
     * further calls are ignored until onComplete or onResume clears it.
     */
    private synchronized void showPreview(String auraId) {
        if(!this.previewOpen) {
            this.previewOpen = true;
            this.getActivity().runOnUiThread( new AuraPreviewOpener(this, auraId));
        }

    }

    /**
     * There is no activity check here, so this must be called while the fragment is attached.
     */
    private void showError(int messageId) {
        this.getActivity().runOnUiThread( new ExploreErrorRunnable(this, messageId));
    }

    @Override
    public final void onComplete() {
        this.previewOpen = false;
        if(this.getActivity() != null) {
            this.getActivity().setTitle(R.string.rentatix_browse_tab_name);
        }

    }

}
