/*
 * Click handler for the like toggle; LikesUpdate attaches it only while the user has not yet liked
 * the channel.
 */
package ralbetor;

import android.view.View;

final class LikeClickListener implements View.OnClickListener {
    final LikesUpdate update;

    LikeClickListener(LikesUpdate update) {
        this.update = update;
    }

    @Override
    public final void onClick(View view) {
        // Calls likeChannel on the fragment.
        this.update.callback.fragment.likeChannel();
    }
}
