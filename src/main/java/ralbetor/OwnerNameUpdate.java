/*
 * Shows the channel owner's name on the UI thread, making both the author row and the name text
 * visible before setting the text. It is skipped if the fragment's view is gone.
 */
package ralbetor;

import android.view.View;
import android.widget.TextView;

import com.rentatix.aurasmasdk.Owner;
import com.rentatix.skinned.templateapp4.R;

final class OwnerNameUpdate implements Runnable {
    final OwnerCallback callback;
    final Owner owner;

    OwnerNameUpdate(OwnerCallback callback, Owner owner) {
        this.callback = callback;
        this.owner = owner;
    }

    @Override
    public final void run() {
        if(this.callback.fragment.getView() != null) {
            this.callback.fragment.getView().findViewById(R.id.channel_info_author_layout).setVisibility(View.VISIBLE);
            TextView nameTV = (TextView)this.callback.fragment.getView().findViewById(R.id.channel_info_author_name);
            nameTV.setVisibility(View.VISIBLE);
            nameTV.setText(this.owner.getName());
        }
    }
}
