package ralbetor;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.rentatix.skinned.templateapp4.R;

/**
 * A WebView with embedded navigation buttons.  This is used for the in-app
 * browser.
 */
public final class WebBrowserView extends WebView {

    /**
     * Web view that also builds its own layout with navigation buttons and a fullscreen container.
     */
    static final TagLogger logger = new TagLogger("web");
    static final FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    private ImageButton backButton;
    private ImageButton forwardButton;
    private ImageButton doneButton;

    private FrameLayout wrapper;
    private FrameLayout contentContainer;
    FrameLayout fullscreenContainer;

    View customView;
    WebChromeClient.CustomViewCallback customViewCallback;
    FullscreenChromeClient chromeClient;

    Context context;

    private FrameLayout rootView;

    private void init(final Context context) {
        this.context = context;
        final Activity activity = (Activity) this.context;

        /*
         * Create a wrapper for the root view.
         */
        this.wrapper = new FrameLayout(context);
        // The layout is inflated without a parent; the wrapper becomes its parent and is what
        // getLayout returns.
        this.rootView = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.rentatix_webview, null);
        this.contentContainer = (FrameLayout) this.rootView.findViewById(R.id.rentatix_webview_main_content);
        // Fullscreen content such as video is placed here by the chrome client.
        this.fullscreenContainer = (FrameLayout) this.rootView.findViewById(R.id.rentatix_fullscreen_custom_content);
        this.wrapper.addView(this.rootView, WebBrowserView.fullScreenParams);

        /*
         * Set up the WebView to allow javascript, plugins and link following. 
         */
        this.chromeClient = new FullscreenChromeClient(this);
        this.setWebChromeClient(this.chromeClient);

        /*
         * Grab the navigation buttons.  Back/forward start disabled. 
         */
        this.backButton = (ImageButton) this.rootView.findViewById(R.id.rentatix_web_topbar_back);
        this.forwardButton = (ImageButton) this.rootView.findViewById(R.id.rentatix_web_topbar_forward);
        this.doneButton = (ImageButton) this.rootView.findViewById(R.id.rentatix_web_topbar_done);

        // Disabled until refreshNavButtons sees history after a page finishes.
        this.backButton.setEnabled(false);
        this.backButton.setOnClickListener(new BackClickListener(this));
        this.forwardButton.setEnabled(false);
        this.forwardButton.setOnClickListener(new ForwardClickListener(this));

        final WebSettings settings = this.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setDomStorageEnabled(true);

        // The view adds itself to the inflated layout, so init must run after the view is
        // constructed.
        this.contentContainer.addView(this);
    }

    public WebBrowserView(final Context context) {
        super(context);
        this.init(context);
    }

    /**
     * Called after each page finishes, so the buttons follow the history.
     */
    public final void refreshNavButtons() {
        this.backButton.setEnabled(this.canGoBack());
        this.forwardButton.setEnabled(this.canGoForward());
    }

    /**
     * Listener for the done button click.
     */
    public final void setDoneClickListener(final OnClickListener listener) {
        this.doneButton.setOnClickListener(listener);
    }

    /**
     * The layout that wraps this view.
     */
    public final FrameLayout getLayout() {
        return this.wrapper;
    }

    /**
     * Does this View have a custom view?
     * A custom view is where full-screen content has been loaded,
     * using the <video> tag for instance.
     * @return True if the in-app browser has a custom view,
     * False if the view is for web content.
     */
    public final boolean hasCustomView() {
        // True while fullscreen content is showing; hideCustomView clears it through the chrome
        // client.
        return this.customView != null;
    }

    public final void hideCustomView() {
        this.chromeClient.onHideCustomView();
    }
}
