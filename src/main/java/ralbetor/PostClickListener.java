package ralbetor;

import android.view.View;

import com.rentatix.aurasmaplugin.social.TwitterPosting;

/**
 * Sends a tweet using the values from the UI.
 */
public final class PostClickListener implements View.OnClickListener {

    final TwitterPosting posting;

    /**
     * The posting screen supplies the text, so this listener holds no message of its own.
     */
    public PostClickListener(final TwitterPosting posting) {
        this.posting = posting;
    }

    @Override
    public final void onClick(final View view) {
        this.posting.sendTweet();
    }
}
