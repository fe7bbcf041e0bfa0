/*
 * Runnable posted by SubscribedListCallback once the subscription state is known. It enables the
 * subscribe toggle, shows the fragment's subscribed flag and wires SubscribeClickListener.
 */
package ralbetor;

import android.widget.ToggleButton;

import com.rentatix.skinned.templateapp4.R;

final class SubscribeButtonBinder
  implements Runnable
{
  final SubscribedListCallback callback;

  SubscribeButtonBinder(SubscribedListCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public final void run()
  {
    // Skipped once the fragment's view is gone, because the button lookup needs it.
    if (this.callback.fragment.getView() == null)
      return;
    ToggleButton button = (ToggleButton)this.callback.fragment.getView().findViewById(R.id.channel_info_subscribe);
    button.setEnabled(true);
    button.setChecked(this.callback.fragment.subscribed);
    button.setOnClickListener(new SubscribeClickListener(this, button));
  }
}
