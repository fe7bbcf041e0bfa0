/*
 * Hosts a three-tab screen (explore, viewfinder, following) under a custom action-bar title, and
 * serves as context provider and dialog listener for its fragments. onCreate styles the action
 * bar, takes CustomOptions from the launching intent or from storage, creates the cached context
 * early, then builds the tabs. Each tab tag also becomes that tab's fragment tag, and
 * onBackPressed relies on this to find the explore and following fragments. Both setTitle
 * overloads write into the custom title view installed in onCreate.
 */
package com.rentatix.rentatix4.organiser;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toolbar;

import ralbetor.ActivityCloseListener;
import ralbetor.RentatixContextProvider;
import ralbetor.RentatixStartup;
import ralbetor.DialogActionListener;
import ralbetor.ErrorDialogFragment;
import ralbetor.ExploreFragment;
import ralbetor.FollowingMeTab;
import ralbetor.LoadListener;
import ralbetor.TabChangeListener;
import ralbetor.TagLogger;
import ralbetor.ViewfinderTabFragment;

import com.rentatix.aurasmaplugin.CustomOptions;
import com.rentatix.aurasmaplugin.CustomisableResource;
import com.rentatix.aurasmasdk.RentatixContext;
import com.rentatix.aurasmasdk.errors.RentatixException;
import com.rentatix.skinned.templateapp4.R;

public class OrganiserTabActivity extends FragmentActivity
  implements RentatixContextProvider, DialogActionListener
{
  private static final TagLogger LOG = new TagLogger("OrganiserTabActivity");
  /**
   * Filled lazily by getRentatixContext; it stays null after a failed startup, so the next call
   * tries again.
   */
  private RentatixContext rentatixContext;
  /**
   * Set in onCreate before any tab is built; getCustomResourceId reads it, so it cannot be used
   * earlier than that.
   */
  private CustomOptions customOptions;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.rentatix_organiser_tab_activity);
    getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.rentatix_titlebar_background));
    // Only the custom title view is shown.
    getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    // Inflated with no parent; the layout params passed to setCustomView make it fill the action
    // bar and centre its content.
    View titleView = LayoutInflater.from(this).inflate(R.layout.rentatix_titlebar, null);
    getActionBar().setCustomView(titleView,
        new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    // Both helpers use API 21 calls. removeToolbarInsets must run after setCustomView, because the
    // title view has no parent before that.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
    {
      applyStatusBarColor();
      removeToolbarInsets(titleView);
    }
    // Options passed in the intent take priority; otherwise the stored options are loaded.
    if (getIntent().hasExtra("CustomOptions"))
      this.customOptions = getIntent().getParcelableExtra("CustomOptions");
    else
      this.customOptions = CustomOptions.load(this);
    // Called only to create and cache the context before the tabs exist; on failure the error
    // dialog is shown and the returned null is ignored here.
    getRentatixContext();
    FragmentTabHost tabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
    // Tab fragments are managed by the support fragment manager and placed in the tabcontent
    // container.
    tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
    // Turns off the strip under the tabs, so only the per-tab background set below is drawn.
    tabHost.getTabWidget().setStripEnabled(false);
    tabHost.getTabWidget().setLeftStripDrawable(null);
    tabHost.getTabWidget().setRightStripDrawable(null);
    // A stored value of 0 comes back as -1: with no explore selector configured, the built-in
    // explore icon is used. Both branches add the same tag and fragment.
    int exploreIcon = getCustomResourceId(CustomisableResource.exploreSelector);
    if (exploreIcon != -1)
    {
      TabHost.TabSpec exploreSpec = tabHost.newTabSpec(getString(R.string.rentatix_browse_tab_name));
      exploreSpec.setIndicator(null, getResources().getDrawable(exploreIcon));
      tabHost.addTab(exploreSpec, ExploreFragment.class, null);
    }
    else
    {
      TabHost.TabSpec exploreSpec = tabHost.newTabSpec(getString(R.string.rentatix_browse_tab_name));
      exploreSpec.setIndicator(null, getResources().getDrawable(R.drawable.rentatix_tab_icon_explore));
      tabHost.addTab(exploreSpec, ExploreFragment.class, null);
    }
    // Tab order fixes the indices used elsewhere: 0 is explore, 1 viewfinder, 2 following.
    TabHost.TabSpec viewfinderSpec = tabHost.newTabSpec(getString(R.string.rentatix_viewfinder_tab_name));
    viewfinderSpec.setIndicator(null, getResources().getDrawable(R.drawable.rentatix_tab_icon_tracking));
    tabHost.addTab(viewfinderSpec, ViewfinderTabFragment.class, null);
    TabHost.TabSpec followingSpec = tabHost.newTabSpec(getString(R.string.rentatix_following_text));
    followingSpec.setIndicator(null, getResources().getDrawable(R.drawable.rentatix_tab_icon_profile));
    tabHost.addTab(followingSpec, FollowingMeTab.class, null);
    // A listener set on a tab view replaces the one the tab widget installed to switch tabs, so
    // tapping the viewfinder tab runs ActivityCloseListener instead of a plain tab selection.
    tabHost.getTabWidget().getChildTabViewAt(1).setOnClickListener(new ActivityCloseListener(this));
    // Runs after all three tabs are added, so every tab view gets the background.
    for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++)
      tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.rentatix_tab_background);
    tabHost.setOnTabChangedListener(new TabChangeListener(this));
  }

  /**
   * Dialog confirmation just finishes this activity.
   */
  @Override
  public final void onConfirmed()
  {
    finish();
  }

  /**
   * DISPLAY_SHOW_CUSTOM hides the standard title, so both overloads write to the text view inside
   * the custom title instead; they depend on the custom view set in onCreate.
   */
  @Override
  public void setTitle(CharSequence title)
  {
    ((TextView)getActionBar().getCustomView().findViewById(R.id.rentatix_activity_title_text)).setText(title);
  }

  @Override
  public void setTitle(int titleId)
  {
    ((TextView)getActionBar().getCustomView().findViewById(R.id.rentatix_activity_title_text)).setText(titleId);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private void applyStatusBarColor()
  {
    getWindow().setStatusBarColor(getResources().getColor(android.R.color.black));
  }

  /**
   * Acts only when the view's direct parent is a Toolbar; zeroing its insets lets the custom title
   * span the full width.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private static void removeToolbarInsets(View view)
  {
    ViewParent parent = view.getParent();
    if (parent instanceof Toolbar)
      ((Toolbar)parent).setContentInsetsAbsolute(0, 0);
  }

  /**
   * With exactly one back-stack entry, the current tab's fragment is told through
   * LoadListener.onComplete before the default back handling runs. Tab 1 is skipped. The lookup
   * uses the tab's tag string, which FragmentTabHost also uses as the fragment tag.
   */
  @Override
  public void onBackPressed()
  {
    if (getSupportFragmentManager().getBackStackEntryCount() == 1)
    {
      FragmentTabHost tabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
      if (tabHost.getCurrentTab() == 0)
      {
        ((LoadListener)getSupportFragmentManager().findFragmentByTag(getString(R.string.rentatix_browse_tab_name))).onComplete();
      }
      else if (tabHost.getCurrentTab() == 2)
      {
        ((LoadListener)getSupportFragmentManager().findFragmentByTag(getString(R.string.rentatix_following_text))).onComplete();
      }
    }
    super.onBackPressed();
  }

  /**
   * Returns the cached context, creating it on first use. On a startup error it logs the error
   * type, shows an error dialog through the framework fragment manager and returns null.
   */
  @Override
  public final RentatixContext getRentatixContext()
  {
    if (this.rentatixContext == null)
      try
      {
        this.rentatixContext = RentatixStartup.getContext(this);
      }
      catch (RentatixException exception)
      {
        LOG.error("Error getting Context, ErrorType: " + exception.getErrorType(), exception);
        ErrorDialogFragment.newInstance(R.string.rentatix_error, R.string.rentatix_startup_failed, true).show(getFragmentManager(), "tag");
      }
    return this.rentatixContext;
  }

  /**
   * Maps 0 to -1 so callers test for -1; any other id passes through unchanged.
   */
  private int getCustomResourceId(CustomisableResource resource)
  {
    int resourceId = this.customOptions.getResourceValue(resource);
    if (resourceId == 0)
      resourceId = -1;
    return resourceId;
  }
}
