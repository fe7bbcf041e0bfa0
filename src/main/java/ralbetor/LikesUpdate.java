/*
 * Shows the like count and sets up the like toggle on the UI thread from a LikeInfo. If the user
 * already liked the channel, the toggle is checked and disabled. Otherwise it is enabled,
 * unchecked and wired to LikeClickListener.
 */
package ralbetor;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rentatix.aurasmasdk.LikeInfo;
import com.rentatix.skinned.templateapp4.R;

import java.util.Locale;

final class LikesUpdate implements Runnable {
    final LikesCallback callback;
    final LikeInfo likeInfo;

    LikesUpdate(LikesCallback callback, LikeInfo likeInfo) {
        this.callback = callback;
        this.likeInfo = likeInfo;
    }

    @Override
    public final void run() {
        if(this.callback.fragment.getView() != null) {
            // A count of 1 uses the singular string; any other count, including 0, uses the
            // plural. Locale.ENGLISH keeps the digits in ASCII form whatever the device locale.
            String likesTag = String.format(Locale.ENGLISH, "%d %s", likeInfo.getCount(),
                             1 == likeInfo.getCount() ? this.callback.fragment.getString(R.string.rentatix_like) : this.callback.fragment.getString(R.string.rentatix_likes));
            TextView tv = (TextView)this.callback.fragment.getView().findViewById(R.id.rentatix_channel_info_likes_tv);
            tv.setVisibility(View.VISIBLE);
            tv.setText(likesTag);
            ToggleButton followBtn = (ToggleButton)this.callback.fragment.getView().findViewById(R.id.channel_info_like);
            followBtn.setEnabled(!likeInfo.getByUser());
            followBtn.setChecked(likeInfo.getByUser());
            if(!likeInfo.getByUser()) {
                this.callback.fragment.getView().findViewById(R.id.channel_info_like).setOnClickListener(new LikeClickListener(this));
            }
        }
    }
}
