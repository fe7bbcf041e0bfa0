/*
 * MediaController that adds a share button to the standard playback controls. A tap on the button
 * reaches the ShareListener given to setListener, through ShareClickListener. The button is
 * created in setAnchorView, after the base class has built its controls.
 */
package ralbetor;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;

public final class ShareMediaController extends MediaController {

    ShareListener listener;
    Context context;

    public ShareMediaController(final Context context) {
        super(context);
        this.context = context;
    }

    // Allows the specifying of a share listener
    public final void setListener(final ShareListener listener) {
        // Can be set or replaced at any time, because ShareClickListener reads the field at click
        // time.
        this.listener = listener;
    }

    // Creates the MediaController and then the share button
    @Override
    public final void setAnchorView (final View view) {
        super.setAnchorView(view);
        // A new button is created and added on every setAnchorView call.
        final ImageButton shareButton = new ImageButton(this.context);
        shareButton.setImageResource(android.R.drawable.ic_menu_share);
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Right gravity inside the controller's FrameLayout places the button at its right edge.
        params.gravity = Gravity.RIGHT;
        shareButton.setOnClickListener(new ShareClickListener(this));
        this.addView(shareButton, params);
    }
}
