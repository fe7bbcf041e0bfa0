/*
 * Runnable posted by AuraCallback to the UI thread; it writes the loaded aura's name into the
 * callback's text view.
 */
package ralbetor;

import com.rentatix.aurasmasdk.Aura;

final class AuraTitleUpdater
  implements Runnable
{
  final AuraCallback callback;
  final Aura aura;

  AuraTitleUpdater(AuraCallback callback, Aura aura)
  {
    this.callback = callback;
    this.aura = aura;
  }

  @Override
  public final void run()
  {
    this.callback.textView.setText(this.aura.getName());
  }
}
