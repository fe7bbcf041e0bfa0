/*
 * A RelativeLayout that shows or hides a first-run guide, deciding visibility from the
 * CustomOptions loaded from preferences plus a "RentatixSDKShownGuide" flag kept in the
 * "RentatixSDK" preferences file. Every constructor creates the shared web view client and then
 * calls showGuide with byButton false. So a newly built view displays the guide only if
 * showGuideFirstTime is enabled and the flag is not yet set; otherwise it is hidden. Guide content
 * is built once per instance: a guideUrl string resource, else a custom guide layout, else a
 * bundled localised HTML page. Later calls only change visibility, and each show or hide records a
 * usage event through the sync manager.
 */
package com.rentatix.aurasmaplugin;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import ralbetor.RentatixStartup;
import ralbetor.GuideCloseClickListener;
import ralbetor.GuideWebViewClient;
import ralbetor.TagLogger;

import com.rentatix.aurasmasdk.errors.RentatixException;
import com.rentatix.skinned.templateapp4.R;

import java.util.Locale;

public class FirstTimeGuide extends RelativeLayout {

    /**
     * One logger shared by all instances, also handed out through getLogger.
     */
    private static final TagLogger logger = new TagLogger("FirstTimeGuide");

    private final WebViewClient webViewClient;
    /**
     * Becomes true once content views have been added, so later showGuide calls reuse them instead
     * of adding a second set of children.
     */
    private boolean shown;

    public FirstTimeGuide(final Context context) {
        super(context);
        // Created before showGuide because setupWebView and loadGuideUrl both attach this client.
        this.webViewClient = new GuideWebViewClient(this);
        showGuide(context,false);
    }

    public FirstTimeGuide(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.webViewClient = new GuideWebViewClient(this);
        showGuide(context,false);
    }

    public FirstTimeGuide(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.webViewClient = new GuideWebViewClient(this);
        showGuide(context,false);
    }

    /**
     * byButton true forces the guide to display whatever the option and the shown flag say.
     */
    public final void showGuide(final Context context, boolean byButton) {
        // The shown flag lives in the "RentatixSDK" file, while CustomOptions.load reads the file
        // named after the package.
        final SharedPreferences sharedPreferences = context.getSharedPreferences("RentatixSDK", Activity.MODE_PRIVATE);
        CustomOptions customOptions = CustomOptions.load(context);

        // The guide is shown when triggered by button, or when the first time guide option is enabled and the guide
        // hasn't been shown yet.
        if(byButton ||
                (customOptions.isOptionEnabled(EnableableOption.showGuideFirstTime)&&!sharedPreferences.getBoolean("RentatixSDKShownGuide", false))) {
            if (this.shown) {
                displayGuide();
            } else {
                final int guideResource = customOptions.getResourceValue(CustomisableResource.guide);
                final int guideUrl = customOptions.getResourceValue(CustomisableResource.guideUrl);
                // guideUrl takes precedence over guide, and 0 (DEFAULT) or -1 (DISABLED) counts as
                // unset for both. With both unset, for example guide set to DISABLED, the bundled
                // page is used.
                if (guideUrl != CustomOptions.DEFAULT && guideUrl != CustomOptions.DISABLED) {
                    loadGuideUrl(guideUrl, context);
                } else  if (guideResource != CustomOptions.DEFAULT && guideResource != CustomOptions.DISABLED) {
                    inflateGuideLayout(context, guideResource);
                } else {
                    setupWebView(context);
                }
                // Set whichever content branch ran, so the next showGuide only toggles visibility.
                this.shown = true;
                // setElevation exists only from Lollipop on, hence the version check around
                // applyElevation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    applyElevation();
                }
                displayGuide();
            }
        } else {
            // Hiding still records usage event 1003, even if the guide was never displayed.
            hideGuide();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void applyElevation() {
        setElevation(100f);
    }

    private void setupWebView(final Context context) {
        this.setScrollContainer(false);
        this.setHorizontalScrollBarEnabled(false);
        this.setBackgroundColor(0xff333333);

        final WebView webView = new WebView(context);
        webView.setWebViewClient(this.webViewClient);

        final String PT = "pt";
        final String DEFAULTLANGUAGE = "en"; // Default: English
        final String currentlanguage = Locale.getDefault().getLanguage();
        // Any language not matched below falls back to English; for example "it" loads the "en"
        // page.
        String language = DEFAULTLANGUAGE;
        if (Locale.JAPANESE.getLanguage().equals(currentlanguage)) {
            language = "ja";
        } else if (Locale.FRENCH.getLanguage().equals(currentlanguage)) {
            language = "fr";
        } else if (Locale.GERMAN.getLanguage().equals(currentlanguage)) {
            language = "de";
        } else if ("es".equals(currentlanguage)) {
            language = "es";
        } else if (PT.equals(currentlanguage)) {
            language = PT;
        } else if (Locale.CHINESE.getLanguage().equals(currentlanguage)) {
            language = "zh";
        }
        webView.loadUrl("file:///android_asset/guide/" + language + "/guideview.html");
        webView.setBackgroundColor(0x00000000);
        webView.setScrollContainer(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        // Set scale depending on screen size
        final Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);

        // Scale the 800px wide page to the screen width
        webView.setInitialScale(size.x * 100 / 800);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Center the guide in the screen.
        rl.setMargins(0, (size.y - size.x * 830 / 800 ) / 2, 0, 0);
        this.addView(webView, rl);
    }

    /**
     * guideUrl is a string resource id; its text is used as the URL and is read through the view's
     * own context.
     */
    private void loadGuideUrl(int guideUrl, final Context context) {
        // Inflated with attachToRoot false so that addView below can apply the match_parent
        // params.
        final View webView = LayoutInflater.from(context).inflate(R.layout.rentatix_customguide_webiew, this, false);

        View closeWebButton = webView.findViewById(R.id.rentatix_customguide_web_close);
        closeWebButton.setOnClickListener(new GuideCloseClickListener(this));
        final WebView customWebView = (WebView) webView.findViewById(R.id.rentatix_customguide_webview);
        customWebView.loadUrl(getContext().getString(guideUrl));
        customWebView.setWebViewClient(this.webViewClient);
        this.addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    private void inflateGuideLayout(final Context context, final int guide) {
        final View guideLayout = LayoutInflater.from(context).inflate(guide, this, false);
        this.addView(guideLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Within this class, only this path and markGuideShown set the shown flag.
        setShownGuide(context);
    }

    private static void setShownGuide(Context context) {
        final SharedPreferences.Editor editor = context.getSharedPreferences("RentatixSDK", Activity.MODE_PRIVATE).edit();
        editor.putBoolean("RentatixSDKShownGuide", true);
        // apply writes asynchronously, so a read straight after may not see the flag.
        editor.apply();
    }

    private void displayGuide() {
        // Visibility changes before the usage call, so a failure to get the Rentatix context is
        // only logged and does not stop the guide from showing.
        setVisibility(VISIBLE);
        try {
            // 1002: guide started
            RentatixStartup.getContext(this.getContext()).getSyncManager().recordUsage(1002, null, false);
        } catch (RentatixException e) {
            logger.error("Error getting RentatixContext, errorType: " + e.getErrorType(), e);
        }
    }

    public final void hideGuide() {
        setVisibility(GONE);
        try {
            // 1003: guide stopped
            RentatixStartup.getContext(this.getContext()).getSyncManager().recordUsage(1003, null, false);
        } catch (RentatixException e) {
            logger.error("Error getting RentatixContext, errorType: " + e.getErrorType(), e);
        }
    }

    /**
     * <p>
     * Marks the guide as shown. Useful when the user of the plugin wants to create a first time guide with elements that
     * require Rentatix context initialisation (i.e. QRCode). When the client app displays the first time guide it will have
     * to call this method so the plugin specific checks work.
     * </p>
     * @param context The context of the application
     */
    public static void markGuideShown(final Context context) {
        setShownGuide(context);
    }

    public static TagLogger getLogger() {
        return logger;
    }
}
