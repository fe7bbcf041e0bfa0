package com.rentatix.aurasmaplugin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import ralbetor.ShareResultCallback;
import ralbetor.ShareDialogRunnable;
import ralbetor.ProgressDialogFragment;
import ralbetor.TagLogger;

import com.rentatix.aurasmaplugin.social.FacebookPosting;
import com.rentatix.aurasmaplugin.social.TwitterHelper;
import com.rentatix.aurasmaplugin.social.TwitterPosting;
import com.rentatix.aurasmaplugin.web.RentatixWebActivity;
import com.rentatix.aurasmaplugin.web.RentatixWebActivity.WebLoadSource;
import com.rentatix.aurasmasdk.ScreenshotInfo;
import com.rentatix.skinned.templateapp4.R;
import com.facebook.internal.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Helper activity which is spawned by ScreenshotActivity when a share target is chosen.
 * This activity uploads the screenshot and launches Facebook Posting or Twitter web displayer.
 */
public class ScreenshotShareActivity extends Activity implements DialogInterface.OnDismissListener
{
    private static final TagLogger logger = new TagLogger("ScreenshotShareActivity");
    private ScreenshotInfo screenshotInfo = null;
    private String screenshotFilePath = null;
    private Bitmap screenshot = null;
    private Intent preconfiguredIntent = null;

    private ProgressDialogFragment sharingProgress;

    /**
     * Volatile because the flag is read through isDialogShowing from callback classes, possibly on
     * other threads.
     */
    private volatile boolean dialogShowing = false;

    // Accessors used by the callback and runnable classes
    public static Intent buildShareIntentFor(ScreenshotShareActivity activity, String aPackageName,
        String aActionUrl, CustomOptions options)
    {
        return activity.buildShareIntent(aPackageName, aActionUrl, options);
    }

    public static ProgressDialogFragment setSharingProgress(ScreenshotShareActivity activity,
        ProgressDialogFragment progress)
    {
        activity.sharingProgress = progress;
        return progress;
    }

    public static boolean isDialogShowing(ScreenshotShareActivity activity)
    {
        return activity.dialogShowing;
    }

    public static void dismissSharingProgress(ScreenshotShareActivity activity)
    {
        activity.hideSharingProgress();
    }

    public static Intent getPreconfiguredIntent(ScreenshotShareActivity activity)
    {
        return activity.preconfiguredIntent;
    }

    public static ProgressDialogFragment getSharingProgress(ScreenshotShareActivity activity)
    {
        return activity.sharingProgress;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set before the upload starts so callbacks see a dialog as showing until onDismiss clears
        // it.
        dialogShowing = true;
        screenshotInfo = getIntent().getParcelableExtra("ScreenshotShareInfo");
        screenshotFilePath = getIntent().getStringExtra("screenshotShareFilePath");
        screenshot = BitmapFactory.decodeFile(screenshotFilePath);
        preconfiguredIntent = getIntent().getParcelableExtra("screenshotPreconfiguredIntent");

        this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must come before any content is set; this activity never calls
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        final TwitterHelper twitterHelper = new TwitterHelper(this);

        //if there is a Twitter consumer and secret key we will start that activity.
        if ("com.twitter.android".equals(getIntent().getStringExtra("screenshotShareNetwork"))
            && twitterHelper.hasConsumerCredentials())
        {
            //Show the Twitter posting Activity
            Intent postingIntent = buildShareIntent("com.twitter.android", null,
                getIntent().getParcelableExtra("CustomOptions"));

            if (postingIntent != null)
            {
                startActivity(postingIntent);
            }

            //We finish after we start the Twitter activity
            finish();
        }
        else
        {
            showErrorMessage(R.string.rentatix_uploading_screenshot, R.string.rentatix_pleasewait);

            // Every other case uploads first; ShareResultCallback receives the share link that the
            // network intent is built from.
            ScreenshotActivity.postScreenshot(this, screenshot,
                screenshotInfo, new ShareResultCallback(this));
        }
    }

    /**
     * Builds the sharing Intent taking into account the Facebook or Twitter keys and availability
     * @param aPackageName package name of the network to share to
     * @param aActionUrl URL to be shared
     * @param options custom options
     * @return  Intent that will be given to android to determine the sharing activity.
     */
    private Intent buildShareIntent(String aPackageName, String aActionUrl, CustomOptions options)
    {
        // Returns null for any package other than Facebook or Twitter, or when URL-encoding fails.
        Intent intentToReturn = null;

        if ("com.facebook.katana".equals(aPackageName))
        {
            intentToReturn = buildFacebookIntent(aActionUrl, getApplicationContext(), options);

        }
        else if ("com.twitter.android".equals(aPackageName))
        {
            try
            {
                intentToReturn = buildTwitterIntent(aActionUrl, screenshotFilePath, getApplicationContext(), options);
            }
            catch (final UnsupportedEncodingException e)
            {
                logger.error("Error trying to initialize Twitter intent:", e);
            }
        }

        return intentToReturn;
    }

    /**
     * Builds a Twitter posting intent if there are credentials, otherwise an intent for the
     * Web activity that shares through the Twitter website.
     *
     * @param aTwitterPublishingUrl Url to be published
     * @param aFilePath File path of the image to be published
     * @param aContext context obtained
     * @param options custom options
     */
    private static Intent buildTwitterIntent(final String aTwitterPublishingUrl,
        final String aFilePath, final Context aContext, CustomOptions options)
        throws UnsupportedEncodingException
    {
        Intent twitterIntent = null;

        // Get the application name.  It may be labelled differently depending on the
        // skin used, and we want the sharing text to match the application.

        final PackageManager pkgManager = aContext.getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pkgManager.getApplicationInfo( aContext.getApplicationContext().getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
            ai = null;
        }
        final String applicationName = (String) (ai != null ? pkgManager.getApplicationLabel(ai) : "Rentatix");

        String twitterText;

        int twitterTextResource = options.getResourceValue(CustomisableResource.twitterText);
        // 0 means the default text, -1 means blank, any other value is a string resource ID.
        if (twitterTextResource == CustomOptions.DEFAULT)
        {
            // default behaviour
            twitterText = String.format(aContext.getString(R.string.rentatix_twitterscreenshottext), applicationName)
                + "!";
        }
        else if (twitterTextResource == CustomOptions.DISABLED)
        {
            // Special resource ID meaning "leave blank".
            twitterText = "";
        }
        else
        {
            // Custom text
            twitterText = aContext.getString(twitterTextResource);
        }

        final TwitterHelper twitterHelper = new TwitterHelper(aContext);
        final boolean isTwitterConfigured = twitterHelper.hasConsumerCredentials();

        if (isTwitterConfigured)
        {
            twitterIntent = new Intent(aContext, TwitterPosting.class);
            twitterIntent.putExtra("twitterMessage", twitterText);
            twitterIntent.putExtra("twitterPostingFilepath", aFilePath);
        }
        else
        {
            //without credentials we share the text and URL through the website
            twitterText = URLEncoder.encode(twitterText, "UTF-8");
            twitterIntent = buildWebIntent("http://www.twitter.com/share/?text=" + twitterText
                + "&url=" + aTwitterPublishingUrl, aContext);
        }

        return twitterIntent;
    }

    /**
     * Builds a Facebook posting intent if there are credentials, otherwise an intent for the
     * Web activity that shares through the Facebook website.
     * @param aFacebookUrl URL to be shared
     * @return Facebook posting or Web activity intent
     */
    private static Intent buildFacebookIntent(final String aFacebookUrl, final Context aContext,
        CustomOptions options)
    {
        Intent facebookIntent = null;
        boolean isFacebookConfigured = Utility.getMetadataApplicationId(aContext) != null;

        if (isFacebookConfigured)
        {
           //Show the Facebook posting Activity
           facebookIntent = new Intent(aContext, FacebookPosting.class);
           facebookIntent.putExtra("postingUrl", aFacebookUrl);
           facebookIntent.putExtra("CustomOptions", options);
        }
        else
        {
           // The URL is appended unencoded as the u parameter.
           facebookIntent = buildWebIntent("http://www.facebook.com/sharer.php?u=" + aFacebookUrl, aContext);
        }

        return facebookIntent;
    }

    /**
     * Will return a intent to be executed by the _RentatixWebActivity_
     * @param aUrl url of the share info Url
     * @param aContext context where the intent will be built
     * @return intent
     */
    private static Intent buildWebIntent(String aUrl, Context aContext)
    {
        Intent webIntent = new Intent(aContext, RentatixWebActivity.class);
        webIntent.putExtra("webUrl", aUrl);
        // setFlags replaces any flags already on the intent with no-animation alone.
        webIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        webIntent.putExtra("webLoadSource", WebLoadSource.Other);
        return webIntent;
    }

    private void showErrorMessage(int aTitleTextId, int aMessageTextId)
    {
        this.runOnUiThread(new ShareDialogRunnable(this, aTitleTextId, aMessageTextId));
    }

    /**
     * Dismisses the sharing progress dialog, if there is one.
     */
    private void hideSharingProgress()
    {
        if (this.sharingProgress != null)
        {
            sharingProgress.dismissProgress();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // Cleared before finishing so callbacks that check isDialogShowing stop treating the
        // dialog as on screen.
        this.dialogShowing = false;
        //finish the activity once the dialog is dismissed
        finish();
    }
}
