/*
 * On each click, hides the first-time guide it was built with.
 */
package ralbetor;

import android.view.View;

import com.rentatix.aurasmaplugin.FirstTimeGuide;

public final class GuideCloseClickListener implements View.OnClickListener
{
    final FirstTimeGuide guide;
    
    public GuideCloseClickListener(final FirstTimeGuide guide) {
        this.guide = guide;
    }
    
    @Override
    public final void onClick(final View view) {
        this.guide.hideGuide();
    }
}
