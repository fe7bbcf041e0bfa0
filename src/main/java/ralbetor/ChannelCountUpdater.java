package ralbetor;

/**
 * Runnable that reports the adapter's current item count to the owning fragment; its adapter count
 * is read when run, not when constructed.
 */
final class ChannelCountUpdater implements Runnable
{
  final ExploreGridAdapter holder;

  ChannelCountUpdater(ExploreGridAdapter exploregridadapter)
  {
    this.holder = exploregridadapter;
  }

  @Override
  public final void run()
  {
    ChannelInfoFragment.accessLoadAuraPage(this.holder.fragment, this.holder.fragment.adapter.getCount());
  }
}
