/*
 * Receives an aura lookup result for ChannelInfoFragment, stores the aura in the fragment's auras
 * map under its key, and posts an AuraTitleUpdater so the name is shown on the UI thread.
 */
package ralbetor;

import android.widget.TextView;

import com.rentatix.aurasmasdk.Aura;

final class AuraCallback
  implements ResultCallback
{
  final ChannelInfoFragment fragment;
  final String key;
  final TextView textView;

  AuraCallback(ChannelInfoFragment fragment, String key, TextView textView)
  {
    this.fragment = fragment;
    this.key = key;
    this.textView = textView;
  }

  @Override
  public final void onResult(Object result, Throwable error)
  {
    onAuraLoaded((Aura)result, error);
  }

  /**
   * The result is dropped on error, or when the fragment has lost its activity or view and there
   * is nowhere to show it.
   */
  private void onAuraLoaded(Aura aura, Throwable error)
  {
    if ((error != null) || (this.fragment.getActivity() == null) || (this.fragment.getView() == null))
    {
      AuraPreviewCallback.logError("ChannelInfo", "getAura failed:", error);
      return;
    }
    this.fragment.auras.put(this.key, aura);
    this.fragment.getActivity().runOnUiThread(new AuraTitleUpdater(this, aura));
  }
}
