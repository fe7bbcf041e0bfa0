/*
 * Applies a loaded page of aura ids to the channel page on the UI thread. The ids are appended to
 * the fragment's adapter. The first page decides between showing the empty-list message and hiding
 * the loading placeholder. The aura count label is then rewritten from the adapter's total.
 */
package ralbetor;

import android.view.View;
import android.widget.TextView;

import com.rentatix.skinned.templateapp4.R;

import java.util.List;

final class AuraIdsUpdate implements Runnable {
    final AuraIdsCallback callback;
    final List auraIds;

    AuraIdsUpdate(AuraIdsCallback callback, List auraIds) {
        this.callback = callback;
        this.auraIds = auraIds;
    }

    @Override
    public final void run() {
        // The view is checked again here because it can be destroyed between posting this task and
        // running it.
        if(this.callback.fragment.getView() != null) {
            this.callback.fragment.adapter.addAll(this.auraIds);
            int count;
            // Only the first page (offset 0) touches the placeholder or the empty message; later
            // pages just add to the list.
            if(this.callback.offset == 0) {
                if(this.auraIds.size() == 0) {
                    this.callback.fragment.getView().findViewById(R.id.rentatix_channel_info_load_information_b).setVisibility(View.VISIBLE);
                    ((TextView)this.callback.fragment.getView().findViewById(R.id.rentatix_channel_info_load_information_b)).setText(R.string.rentatix_me_no_auras);
                } else {
                    this.callback.fragment.getView().findViewById(R.id.channel_info_auras_loading_placeholder).setVisibility(View.GONE);
                }
            }

            // A full page holds 12 ids; any other size means the list is complete.
            this.callback.fragment.endReached = this.auraIds.size() != 12;
            count = this.callback.fragment.adapter.getCount();
            // The label shows the running total, with a plus while more pages may follow: one full
            // page gives "12+ Auras", a following page of 5 gives "17 Auras", and a total of one
            // gives "1 Aura".
            StringBuilder auraString = new StringBuilder(count + (this.callback.fragment.endReached ? "" : "+") + (count == 1?" Aura":" Auras"));
            this.callback.fragment.getView().findViewById(R.id.channel_info_aura_more).setVisibility(View.VISIBLE);
            ((TextView)this.callback.fragment.getView().findViewById(R.id.channel_info_aura_more)).setText(auraString.toString());
        }
    }
}
