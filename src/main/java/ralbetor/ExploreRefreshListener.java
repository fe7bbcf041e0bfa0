/*
 * Handles pull-to-refresh on the explore grid by asking the SyncManager for a sync and posting a
 * SearchResetTask to the UI thread. If the SyncManager cannot be obtained, the spinner is stopped
 * here, the error is logged and an error dialog is shown through the fragment.
 */
package ralbetor;

import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;

import com.rentatix.aurasmasdk.errors.RentatixException;
import com.rentatix.skinned.templateapp4.R;

final class ExploreRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ExploreFragment explore;
    final SwipeRefreshLayout layout;

    ExploreRefreshListener(ExploreFragment explore, SwipeRefreshLayout layout) {
        this.explore = explore;
        this.layout = layout;
    }

    @Override
    public final void onRefresh() {
        try {
            SyncManager syncManager = SyncManager.getInstance(AuraPreviewCallback.getRentatixContext(this.explore.getActivity()));
            syncManager.requestSync();
            this.explore.getActivity().runOnUiThread( new SearchResetTask(this));
        } catch (RentatixException error) {
            this.layout.setRefreshing(false);
            Log.e("miniRentatix", "Failed to get QueryService, errorType: " + error.getErrorType(), error);
            ExploreFragment.showError(this.explore, R.string.rentatix_error_dialog);
        }

    }
}
