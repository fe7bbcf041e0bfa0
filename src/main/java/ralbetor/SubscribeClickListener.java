/*
 * Click handler for the subscribe toggle; it starts a subscription change on the fragment.
 */
package ralbetor;

import android.view.View;
import android.widget.ToggleButton;

final class SubscribeClickListener
  implements View.OnClickListener
{
  final SubscribeButtonBinder parent;
  final ToggleButton button;

  SubscribeClickListener(SubscribeButtonBinder parent, ToggleButton button)
  {
    this.parent = parent;
    this.button = button;
  }

  @Override
  public final void onClick(View view)
  {
    // Disabling first blocks further taps until SubscribeButtonEnabler turns the button back on.
    this.button.setEnabled(false);
    this.parent.callback.fragment.toggleSubscription();
  }
}
