/*
 * Runnable that calls ChannelInfoFragment.loadAuraPage for the fragment owning the grid adapter,
 * passing that fragment's adapter item count.
 */
package ralbetor;

final class ChannelCountUpdater implements Runnable
{
  final ExploreGridAdapter adapter;

  ChannelCountUpdater(ExploreGridAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void run()
  {
    ChannelInfoFragment.loadAuraPage(this.adapter.fragment, this.adapter.fragment.adapter.getCount());
  }
}
