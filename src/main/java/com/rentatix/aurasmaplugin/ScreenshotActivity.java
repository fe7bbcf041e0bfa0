package com.rentatix.aurasmaplugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import ralbetor.RentatixStartup;
import ralbetor.ScreenshotButtonClickListener;
import ralbetor.ScreenshotRetryListener;
import ralbetor.ScreenshotDialogRunnable;
import ralbetor.ScreenshotErrorRunnable;
import ralbetor.ShareLinkCallback;
import ralbetor.DialogActionListener;
import ralbetor.ProgressDialogFragment;
import ralbetor.ScreenshotUtils;
import ralbetor.ResultCallback;
import ralbetor.Screenshot;
import ralbetor.TagLogger;

import com.rentatix.aurasmaplugin.social.TwitterHelper;
import com.rentatix.aurasmasdk.ScreenshotInfo;
import com.rentatix.aurasmasdk.SocialService;
import com.rentatix.aurasmasdk.errors.RentatixException;
import com.rentatix.skinned.templateapp4.R;
import com.facebook.internal.Utility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Rentatix Screenshot Activity.
 */
public class ScreenshotActivity extends Activity implements DialogActionListener
{
    private static final TagLogger logger = new TagLogger("ScreenshotActivity");
    private static final int uploadingTextId = R.string.rentatix_uploading_screenshot;

    /**
     * Set from the launching intent or the saved state; decoded into the bitmap in onCreate and
     * deleted in onDestroy once the activity is finishing.
     */
    private String screenshotFilePath = null;
    private Bitmap screenshot = null;
    private boolean supportsVideoRecording;
    private ProgressDialogFragment sharingProgress;
    private ScreenshotInfo screenshotInfo = null;
    private CustomOptions customOptions = null;

    private Button shareButton;

    // Accessors used by the listener and callback classes
    public static Button getShareButton(ScreenshotActivity activity)
    {
        return activity.shareButton;
    }

    /**
     * Returns the stored fragment so a caller can assign and use it in one expression.
     */
    public static ProgressDialogFragment setSharingProgress(ScreenshotActivity activity, ProgressDialogFragment progress)
    {
        activity.sharingProgress = progress;
        return progress;
    }

    public static TagLogger getLogger()
    {
        return logger;
    }

    public static void openShareChooser(ScreenshotActivity activity)
    {
        activity.showShareChooser();
    }

    public static void copyToGallery(ScreenshotActivity activity)
    {
        activity.saveToGallery();
    }

    public static ProgressDialogFragment getSharingProgress(ScreenshotActivity activity)
    {
        return activity.sharingProgress;
    }

    public static void dismissSharingProgress(ScreenshotActivity activity)
    {
        activity.hideSharingProgress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.rentatix_screenshotview);

        // A restored bundle takes precedence over the intent, so recreation after rotation or
        // process death keeps the same file, info and video flag.
        if (savedInstanceState != null)
        {
            if (savedInstanceState.getParcelable("ScreenshotInfo") != null)
            {
                screenshotInfo = savedInstanceState.getParcelable("ScreenshotInfo");
            }

            if (savedInstanceState.getString("screenshotFilePath") != null)
            {
                screenshotFilePath = savedInstanceState.getString("screenshotFilePath");
            }

            supportsVideoRecording = savedInstanceState.getBoolean("SupportVideoRecording", false);
        }
        else
        {
            screenshotInfo = getIntent().getParcelableExtra("ScreenshotInfo");
            screenshotFilePath = getIntent().getStringExtra("screenshotFilePath");
            supportsVideoRecording = getIntent().getBooleanExtra("SupportVideoRecording", false);
        }

        // A full-resolution decode can exhaust the heap, which surfaces as an OutOfMemoryError
        // rather than a null result.
        try
        {
            screenshot =  BitmapFactory.decodeFile(screenshotFilePath);
            if (screenshot == null)
            {
                logger.error("failed to load screenshot file: " + screenshotFilePath);
                showErrorMessage(R.string.rentatix_error, R.string.rentatix_screenshotFailed);
                // Returns before the buttons are wired up, so shareButton stays null and the share
                // and save actions are not set up.
                return;
            }
            else
            {
                ImageView screenshotView = (ImageView)findViewById(R.id.rentatix_screenshotBitmap);
                screenshotView.setImageBitmap(screenshot);
            }
        }
        catch (OutOfMemoryError oome)
        {
            logger.error("failed to load screenshot file: " + screenshotFilePath,oome);
            // Unlike the null case, execution continues after the error dialog, so the buttons are
            // still wired with no bitmap loaded.
            showErrorMessage(R.string.rentatix_error, R.string.rentatix_screenshotFailed);
        }

        // Set up share button
        shareButton = (Button)findViewById(R.id.rentatix_shareButton);
        shareButton.setOnClickListener(new ScreenshotButtonClickListener(this));

        // Set up save button
        Button saveScreenshotButton = (Button)findViewById(R.id.rentatix_saveScreenshotButton);
        saveScreenshotButton.setOnClickListener(new ScreenshotRetryListener(this));

        // Options passed by the caller win; otherwise they are loaded from the context.
        if (getIntent().hasExtra("CustomOptions"))
        {
            customOptions = getIntent().getParcelableExtra("CustomOptions");
        }
        else
        {
            customOptions = CustomOptions.load(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The same keys are read back in onCreate; renaming one here without changing it there
        // loses the value on recreation.
        outState.putString("screenshotFilePath", screenshotFilePath);
        outState.putParcelable("ScreenshotInfo", screenshotInfo);
        outState.putBoolean("SupportVideoRecording", supportsVideoRecording);
    }

    @Override
    protected void onDestroy()
    {
        // Delete the screenshot file when the activity is finishing
        if (this.isFinishing() && screenshotFilePath != null)
        {
            new File(screenshotFilePath).delete();
        }

        super.onDestroy();
    }

    /**
     * {@inheritDoc}
     *
     * Handle return from intent for selecting an app to send the screenshot to
     */
    @Override
    protected void onActivityResult(int aRequestCode, int aResultCode, Intent aData)
    {
        // Runs for any result, including cancel, so the share button becomes usable again
        // whichever way the chooser closed.
        shareButton.setEnabled(true);

        //If no share URL was returned we post the Screenshot to the server
        if (aData == null || aData.getStringExtra("ScreenshotURLKey") == null)
        {
            ScreenshotActivity.postScreenshot(ScreenshotActivity.this, screenshot, screenshotInfo, null);
        }

        super.onActivityResult(aRequestCode, aResultCode, aData);
        // The activity always closes after the chooser returns.
        finish();
    }

    /**
     * Copies the screenshot into the public pictures directory so it shows in the gallery
     */
    private void saveToGallery()
    {
        try
        {
            if (this.screenshotFilePath == null)
            {
                logger.error("File path is null, cannot save picture to gallery.");
                showErrorMessage(R.string.rentatix_error, R.string.rentatix_savescreenshotsavefailed);
            }
            else
            {
                File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());

                // The folder is used as is when it exists; it is only created when missing, and a
                // failed creation is handled like a missing file.
                if (!folder.exists()  && !folder.mkdirs())
                {
                    logger.error("Can't create folder at: " + folder.getAbsolutePath());
                    throw new FileNotFoundException();
                }

                // The millisecond timestamp keeps saved files apart, for example
                // rentatixScreenShot_1700000000000.jpg.
                String destinationPath = folder.getAbsolutePath() + "/rentatixScreenShot_"
                        + System.currentTimeMillis() + ".jpg";

                File originalFile = new File(this.screenshotFilePath);
                File destinationFile = new File(destinationPath);

                ScreenshotUtils.copyFile(originalFile, destinationFile);

                // Asks the media scanner to index the new file so it shows in the gallery.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + destinationPath)));

                Toast.makeText(this,
                        this.getString(R.string.rentatix_savescreenshotsavedtoasttext),
                        Toast.LENGTH_LONG).show();

                finish();
            }
        }
        catch (FileNotFoundException aEx)
        {
            logger.error("copyImageToGallery FileNotFoundException: ", aEx);
            showErrorMessage(R.string.rentatix_error, R.string.rentatix_savescreenshotsavefailed);
        }
        catch (IOException aEx)
        {
            logger.error("Screenshot couldn't be saved to photo gallery.");
            showErrorMessage(R.string.rentatix_error, R.string.rentatix_savescreenshotsavefailed);
        }
        catch (OutOfMemoryError aEx)
        {
            logger.error("copyImageToGallery OutOfMemoryError: ", aEx);
            showErrorMessage(R.string.rentatix_error, R.string.rentatix_savescreenshotsavefailed);
        }
    }

    private void showShareChooser()
    {
        Intent baseIntent = new Intent(Intent.ACTION_SEND);
        baseIntent.setType("image/*");
        baseIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(this.screenshotFilePath)));
        // Grants read access to the file URI for whichever app receives the intent.
        baseIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);  // Make sure app we hand off to can see & access the image

        List<Intent> intentList = new ArrayList<Intent>();
        List<HashMap<String, String>> matches = new ArrayList<HashMap<String, String>>();

        PackageManager pm = getPackageManager();
        List<ResolveInfo> intentResolveInfo = pm.queryIntentActivities(baseIntent, 0);

        boolean isFBConfigured = Utility.getMetadataApplicationId(getApplicationContext()) != null;
        boolean needsFBResolution = true;

        boolean isTwitterConfigured = new TwitterHelper(getApplicationContext()).hasConsumerCredentials();
        boolean needsTwitterResolution = true;

        // Each resolved activity becomes a match. The native Facebook or Twitter entry is dropped
        // when its keys are configured; when it is kept, the wrapped fallback entry is not needed.
        for (ResolveInfo info : intentResolveInfo)
        {
            //Skip the native Facebook app if Facebook keys are configured; our own wrapped entry is used instead.
            if(info.activityInfo.packageName.contains("com.facebook.katana") )
            {
                if (isFBConfigured)
                {
                    continue;
                }
                needsFBResolution = false;
            }
            //Same as Facebook, skip the native Twitter app if Twitter keys are configured
            else if (info.activityInfo.packageName.contains("com.twitter.android") )
            {
                if (isTwitterConfigured)
                {
                    continue;
                }
                needsTwitterResolution = false;
            }

            HashMap<String, String> item = new HashMap<String, String>();
            item.put("packageName", info.activityInfo.packageName);
            item.put("className", info.activityInfo.name);
            matches.add(item);
        }

        //add a wrapped facebook entry if the native app is not in the list
        if (needsFBResolution)
        {
            Intent webFBBaseIntent = createShareIntent("com.facebook.katana", null);
            // Inserted at index 0, so wrapped entries go to the front and never become the last
            // item, which is used as the chooser's target intent.
            intentList.add(0, new LabeledIntent(webFBBaseIntent, getPackageName() ,
                    R.string.rentatix_send_facebook_text, android.R.drawable.ic_menu_share));
        }

        //add a wrapped twitter entry if the native app is not in the list
        if (needsTwitterResolution)
        {
            Intent webTwitterBaseIntent = createShareIntent("com.twitter.android", null);
            intentList.add(0, new LabeledIntent(webTwitterBaseIntent, getPackageName() ,
                    R.string.rentatix_send_twitter_text, android.R.drawable.ic_menu_share));
        }

        // Get the application name.  It may be labelled differently depending on the
        // skin used, and we want the sharing text to match the application.
        PackageManager pkgManager = getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pkgManager.getApplicationInfo( getApplicationContext().getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
            ai = null;
        }
        // Falls back to the literal "Rentatix" when the package's own info can't be read.
        final String applicationName = (String) (ai != null ? pkgManager.getApplicationLabel(ai) : "Rentatix");

        for (HashMap<String, String> app : matches)
        {
            // Each target works on a clone so per-app extras never leak into the shared base
            // intent.
            Intent intent = (Intent)baseIntent.clone();
            intent.setPackage(app.get("packageName"));
            intent.setClassName(app.get("packageName"), app.get("className"));

            if ("com.facebook.katana".equals(intent.getPackage()) )
            {
                // A resource value of 0 means the default and -1 means blank; any other value is a
                // real string resource ID.
                int customFacebookTextResource = customOptions.getResourceValue(CustomisableResource.facebookText );
                // With a custom Facebook text resource the image is not attached and a plain text share is used.
                if (customFacebookTextResource != CustomOptions.DEFAULT && customFacebookTextResource != CustomOptions.DISABLED)
                {
                    intent.removeExtra(Intent.EXTRA_STREAM);
                    intent.setType("text/plain");
                }

                Intent wrappedIntent = createShareIntent("com.facebook.katana", intent);
                LabeledIntent labeledIntent = new LabeledIntent(wrappedIntent, getPackageName(),
                    R.string.rentatix_send_facebook_text, android.R.drawable.ic_menu_share);
                // The native Facebook app is still routed through ScreenshotShareActivity, which
                // uploads the screenshot first.
                intentList.add(0, labeledIntent);
            }
            else if ("com.twitter.android".equals(intent.getPackage()))
            {
                int twitterTextResource = customOptions.getResourceValue(CustomisableResource.twitterText);

                String twitterText;
                // 0 uses the default text formatted with the app name plus "!", -1 means empty
                // text, anything else is a string resource ID.
                if (twitterTextResource == CustomOptions.DEFAULT)
                {
                    // default behaviour
                    twitterText = String.format(getString(R.string.rentatix_twitterscreenshottext), applicationName)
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
                    twitterText = getString(twitterTextResource);
                }

                intent.putExtra(Intent.EXTRA_TEXT, twitterText);
                intentList.add(intent);
            }
            else
            {
                // Pre-fill post text for all other apps
                int otherTextResource = customOptions.getResourceValue(CustomisableResource.generalSocialNetworksText);

                String otherText;
                if (otherTextResource == CustomOptions.DEFAULT)
                {
                    // default behaviour
                    otherText = String.format(getString(R.string.rentatix_generalsocialscreenshottext), applicationName)
                        + "!";
                }
                else if (otherTextResource == CustomOptions.DISABLED)
                {
                    // Special resource ID meaning "leave blank".
                    otherText = "";
                }
                else
                {
                    // Custom text
                    otherText = getString(otherTextResource);
                }

                intent.putExtra(Intent.EXTRA_TEXT, otherText);
                intentList.add(intent);
            }
        }

        // Create intent to show the chooser dialog
        final Intent chooser = Intent.createChooser(intentList.remove(intentList.size() - 1),
            getString(R.string.rentatix_share_dialog_header));

        // Set intent list (excluding last one, which was reserved for the chooser data intent)
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[]
        {}));

        // Display share dialog
        startActivityForResult(chooser, 0);
    }

    /**
     * Creates an intent for the ScreenshotShareActivity, which uploads the screenshot and shares it
     * to the given network.
     * @param aPackageName package name of the application to share to
     * @param aPreConfiguredIntent optional intent prepared for the given application
     * @return the intent for the ScreenshotShareActivity
     */
    private Intent createShareIntent(String aPackageName, Intent aPreConfiguredIntent)
    {
        // An explicit component, so the chooser entry always opens this app's share activity.
        Intent wrappedIntent = new Intent(getApplicationContext(), ScreenshotShareActivity.class);
        wrappedIntent.putExtra("screenshotShareFilePath", this.screenshotFilePath);
        wrappedIntent.putExtra("ScreenshotShareInfo", this.screenshotInfo);
        wrappedIntent.putExtra("CustomOptions", customOptions);

        // The package name selects the network inside ScreenshotShareActivity.
        wrappedIntent.putExtra("screenshotShareNetwork", aPackageName);

        if (aPreConfiguredIntent != null)
        {
            wrappedIntent.putExtra("screenshotPreconfiguredIntent", aPreConfiguredIntent);
        }

        return wrappedIntent;
    }

    @Override
    public final void onConfirmed()
    {
        finish();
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

    /**
     * The uploading title gets a progress-style dialog; any other title gets an error dialog. Both
     * are run on the UI thread so background callbacks can call this.
     */
    private void showErrorMessage(int aTitleTextId, int aMessageTextId)
    {
        // the uploading message is shown with a different dialog
        if (aTitleTextId == uploadingTextId)
        {
            this.runOnUiThread(new ScreenshotDialogRunnable(this, aTitleTextId, aMessageTextId));
        }
        else
        {
            this.runOnUiThread(new ScreenshotErrorRunnable(this, aTitleTextId, aMessageTextId));
        }
    }

    /**
     * Helper method which posts the given screenshot to the server.
     * @param aScreenshotActivity context used to get the Rentatix context
     * @param aBitmap screenshot to be uploaded
     * @param aScreenshotInfo screenshot info to be uploaded
     * @param aResultCallback callback for the share link, may be null
     */
    public static void postScreenshot(final Context aScreenshotActivity, Bitmap aBitmap,
        ScreenshotInfo aScreenshotInfo, ResultCallback<Uri> aResultCallback)
    {
        try
        {
            // Failures to get the context are only logged; the callback is never invoked in that
            // case.
            SocialService.getInstance(
                RentatixStartup.getContext(aScreenshotActivity)
            ).shareScreenshot(
                new Screenshot(aBitmap, aScreenshotInfo),
                new ShareLinkCallback(aResultCallback));
        }
        catch (RentatixException aExc)
        {
            logger.error("Error getting context, errorType:" + aExc.getErrorType(), aExc);
        }
    }
}
