/*
 * Collects the user's channel subscriptions page by page into one shared list, then sets the
 * fragment's subscribed flag and posts SubscribeButtonBinder to the UI thread.
 */
package ralbetor;

import com.rentatix.aurasmasdk.ChannelSubscriptionInfo;

import java.util.List;

final class SubscribedListCallback
  implements ResultCallback
{
  final ChannelInfoFragment fragment;
  /**
   * Shared across page requests: each page is appended here, and the same list is handed to the
   * next checkSubscriptions call.
   */
  final List subscribedList;

  SubscribedListCallback(ChannelInfoFragment fragment, List list)
  {
    this.fragment = fragment;
    this.subscribedList = list;
  }

  @Override
  public final void onResult(Object result, Throwable error)
  {
    onSubscribedLoaded((List)result, error);
  }

  /**
   * With 250 subscriptions, the pages hold 100, 100 and 50 entries; only after the third page does
   * isSubscribed see all 250. With exactly 100, one more request returns an empty page and ends
   * the loop.
   */
  private void onSubscribedLoaded(List<ChannelSubscriptionInfo> list, Throwable error)
  {
    if ((error != null) || (this.fragment.getActivity() == null) || (this.fragment.getView() == null))
    {
      AuraPreviewCallback.logError("ChannelInfo", "getSubscribed failed:", error);
      return;
    }
    this.subscribedList.addAll(list);
    // a full page means more subscriptions may follow
    if (list.size() == 100)
    {
      ChannelInfoFragment.checkSubscriptions(this.fragment, this.subscribedList);
      return;
    }
    this.fragment.subscribed = ChannelInfoFragment.isSubscribed(this.fragment, this.subscribedList);
    this.fragment.getActivity().runOnUiThread(new SubscribeButtonBinder(this));
  }
}
