/*
 * Shows the loaded channel icon on the UI thread, making the icon view visible before setting its
 * bitmap. It is skipped when the fragment's view no longer exists.
 */
package ralbetor;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.rentatix.skinned.templateapp4.R;

final class ChannelIconUpdate implements Runnable {
    final ChannelIconCallback callback;
    final Bitmap icon;

    ChannelIconUpdate(ChannelIconCallback callback, Bitmap icon) {
        this.callback = callback;
        this.icon = icon;
    }

    @Override
    public final void run() {
        if(this.callback.fragment.getView() != null) {
            ImageView imageView = (ImageView)this.callback.fragment.getView().findViewById(R.id.channel_info_icon);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(this.icon);
        }
    }
}
