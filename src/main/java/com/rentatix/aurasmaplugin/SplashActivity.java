/*
 * Shows a full-screen splash image, which custom options can replace, then starts engine startup
 * on the first resume by posting SplashInitRunnable. Context creation either goes straight to the
 * main launch, when the intent says a context already exists, or calls RentatixStartup.startup
 * with a SplashSetupCallback. The main launch first works through any raw-resource bundle ids from
 * the intent, one at a time. It skips ids already marked as loaded in shared preferences and
 * passes the rest of the list to BundleLoadCallback. Errors are shown through SplashErrorRunnable,
 * and confirming that dialog finishes the activity.
 */
package com.rentatix.aurasmaplugin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import ralbetor.RentatixStartup;
import ralbetor.SplashInitRunnable;
import ralbetor.SplashSetupCallback;
import ralbetor.SplashLaunchRunnable;
import ralbetor.BundleLoadCallback;
import ralbetor.SplashErrorRunnable;
import ralbetor.DialogActionListener;
import ralbetor.OfflineBundleManager;
import ralbetor.TagLogger;

import com.rentatix.aurasmaplugin.errors.RentatixPluginException;
import com.rentatix.aurasmasdk.errors.RentatixException;
import com.rentatix.skinned.templateapp4.R;

import java.io.InputStream;
import java.util.ArrayList;

public class SplashActivity extends Activity implements DialogActionListener
{
    private static final TagLogger logger = new TagLogger("SplashActivity");

    /**
     * Name of a boolean intent extra. When it is true, createContext skips RentatixStartup.startup
     * and calls launchMain directly.
     */
    public static String alreadyCreatedContextKey = "alreadyCreatedContext";

    /**
     * This flag is not written to saved instance state, so a recreated activity starts with false
     * and posts startup again.
     */
    private boolean startupPosted = false;

    // Accessors used by the runnable and callback classes
    public static void startContextCreation(SplashActivity activity)
    {
        activity.createContext();
    }

    public static void showStartupError(SplashActivity activity, int aMessageTextResourceId)
    {
        activity.showErrorMessage(aMessageTextResourceId);
    }

    /**
     * This takes a raw ArrayList and passes it to loadBundles, which reads its elements as Integer
     * resource ids.
     */
    public static void continueLoadingBundles(SplashActivity activity, ArrayList aBundleList)
    {
        activity.loadBundles(aBundleList);
    }

    public static TagLogger getLogger()
    {
        return logger;
    }

    public static void startMain(SplashActivity activity)
    {
        activity.launchMain();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.rentatix_splash_activity);

        CustomOptions customOptions;
        // An options extra in the intent takes precedence over the stored options.
        if (getIntent().hasExtra("CustomOptions"))
        {
            customOptions = getIntent().getParcelableExtra("CustomOptions");
        }
        else
        {
            customOptions = CustomOptions.load(this);
        }

        int customSplashResource = customOptions.getResourceValue(CustomisableResource.splashImage);
        // Any value other than DEFAULT is used as a drawable resource id for the splash image
        // view. With DEFAULT, the image from the layout stays.
        if (customSplashResource != CustomOptions.DEFAULT)
        {
            ImageView splashImage = (ImageView) findViewById(R.id.rentatix_splashImage1);
            splashImage.setImageResource(customSplashResource);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Posting defers context creation until after this resume pass; it runs on the first
        // resume only, so a pause during startup does not start it again.
        if (startupPosted)
        {
            return;
        }
        startupPosted = true;
        new Handler().post(new SplashInitRunnable(this));
    }

    /**
     * This method is launched by the runnable provided by SplashInitRunnable
     */
    private void createContext()
    {
        try
        {
            // A missing extra counts as false, so full startup runs.
            boolean alreadyCreatedContext = getIntent().getBooleanExtra(alreadyCreatedContextKey, false);

            if (alreadyCreatedContext)
            {
                launchMain();
            }
            else
            {
                RentatixStartup.startup(this, new SplashSetupCallback(SplashActivity.this));
            }
        }
        catch (RentatixPluginException e)
        {
            // The error dialog is posted to the UI thread, and confirming it finishes the
            // activity.
            logger.error("Creating context threw an exception: " + e.getRentatixErrorType(), e);
            showErrorMessage(R.string.rentatix_startup_failed);
        }
    }

    /**
     * Loads any provided bundles and then posts the SplashLaunchRunnable to the UI thread
     */
    private void launchMain()
    {
        //Process bundles if they are provided
        ArrayList<Integer> bundleList = (ArrayList<Integer>) getIntent().getSerializableExtra(RentatixIntentFactory.BUNDLE_ARRAY_LIST_KEY);

        // A missing or empty list skips bundle loading entirely.
        if (bundleList != null && bundleList.size() > 0)
        {
            loadBundles(bundleList);
        }

        // This is posted right after loadBundles returns, and nothing here waits for
        // BundleLoadCallback.
        runOnUiThread(new SplashLaunchRunnable(this));
    }

    /**
     * This method will process the bundles files provided with the Rentatix engine,
     * one after another in list order.
     * @param aBundleList a list of bundles files
     */
    private void loadBundles(final ArrayList<Integer> aBundleList)
    {
        try
        {
            // The list is consumed from the front and mutated in place. For example, with [A, B,
            // C] where A is already marked loaded, A is removed and the method recurses with [B,
            // C]. B is then removed, its load starts, and [C] is handed to the callback. An empty
            // list ends the chain.
            if (!aBundleList.isEmpty())
            {
                // get the first bundle file Id
                final Integer bundleFileId = aBundleList.remove(0);
                final SharedPreferences preferences = getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
                // The key is per resource id. For example, id 7 gives "loadedBundle7" in a
                // preferences file named after the package.
                final String preferenceId = "loadedBundle" + bundleFileId;
                final boolean extracted = preferences.getBoolean(preferenceId, false);

                if (!extracted)
                {
                    OfflineBundleManager offlineManager = OfflineBundleManager.getInstance(
                        RentatixStartup.getContext(this));
                    InputStream bundleStream = getApplicationContext().getResources().openRawResource(bundleFileId);

                    // The callback receives the preferences and key along with the already
                    // shortened list.
                    offlineManager.loadBundle(bundleStream, new BundleLoadCallback(
                        this, bundleFileId, preferences, preferenceId, aBundleList));
                }
                else
                {
                    // calls this method again with the same arrayList of bundles, maintaining the order
                    this.loadBundles(aBundleList);
                }
            }
        }
        catch (RentatixException e)
        {
            // A failure here abandons the remaining bundles and logs the error without showing a
            // dialog.
            logger.error("Creating context threw an exception: " + e.getErrorType(), e);
        }
    }

    private void showErrorMessage(int aMessageTextResourceId)
    {
        this.runOnUiThread(new SplashErrorRunnable(this, aMessageTextResourceId));
    }

    @Override
    public final void onConfirmed()
    {
        // Confirming the error dialog closes the splash.
        finish();
    }
}
