/*
 * Updates a counter label on each text change with how many of 140 characters remain, or how many
 * the message is over. It sets the color to red when over the limit and black otherwise. It
 * measures the message box it gets through TwitterPosting, not the CharSequence passed to the
 * callback, and only onTextChanged does any work.
 */
package ralbetor;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.rentatix.aurasmaplugin.social.TwitterPosting;
import com.rentatix.skinned.templateapp4.R;

public final class CharCountWatcher implements TextWatcher {

    final TwitterPosting posting;
    final TextView counterView;

    public CharCountWatcher(final TwitterPosting posting, final TextView counterView) {
        this.posting = posting;
        this.counterView = counterView;
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        // Nothing to do.
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // For a 150-character message this is -10, so the too-many string shows 10 in red; at
        // exactly 140 characters it is 0 and stays black.
        int charsRemaining = 140 - TwitterPosting.getMessageBox(this.posting).getText().toString().length();
        String message;
        if (charsRemaining  < 0) {
            message = this.posting.getString(R.string.rentatix_twitter_too_many_characters, -charsRemaining);
            this.counterView.setTextColor(0xffff0000); // Red
        } else {
            message = this.posting.getString(R.string.rentatix_twitter_characters_left, charsRemaining);
            this.counterView.setTextColor(0xff000000); // Black
        }
        this.counterView.setText(message);
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        // Nothing to do.
    }
}
