package com.rentatix.aurasmaplugin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import ralbetor.RentatixFactory;
import ralbetor.RentatixStartup;
import ralbetor.DetectionSettings;
import ralbetor.StartupRunnable;
import ralbetor.TagLogger;

import com.rentatix.aurasmaplugin.annotations.KeepBasicPlugin;
import com.rentatix.aurasmaplugin.errors.RentatixPluginErrorType;
import com.rentatix.aurasmaplugin.errors.RentatixPluginException;
import com.rentatix.aurasmaplugin.social.TwitterHelper;
import com.rentatix.aurasmaplugin.social.TwitterSettings;

@KeepBasicPlugin
public final class RentatixIntentFactory {

	@KeepBasicPlugin
	public static final String BUNDLE_ARRAY_LIST_KEY = "BundleArrayListKey";
	
	private static final TagLogger logger = new TagLogger(RentatixIntentFactory.class.getSimpleName());

	/**
	 * Stores the licence and detection settings and builds the intent that launches the Rentatix SDK.
	 * 
	 * @param context Context
	 * @param licenceType Licence type
	 * @param appId App ID for your application
	 * @param appSecret App secret for your application
	 * @param options Custom options for detection and brand styling
	 * @param twitterSettings Custom settings for the Twitter integration
	 * @return Intent for launching the Rentatix SDK
	 * @throws RentatixPluginException This can be thrown if the current device does not support the Rentatix SDK (see 
	 * 		  {@link RentatixFactory#isDeviceSupported(Context)}).
	 */
	@KeepBasicPlugin
	public static Intent getLaunchIntent(Context context, int licenceType, String appId, String appSecret, CustomOptions options,
			TwitterSettings twitterSettings) throws RentatixPluginException {
		// Checked before anything is saved, so an unsupported device leaves preferences unchanged.
		if (!RentatixFactory.isDeviceSupported(context)) {
			throw new RentatixPluginException(context, null, RentatixPluginErrorType.RENTATIX_NOT_SUPPORTED);
		}
		// Pre-downloading, visual and code detection start on and are turned off only by their
		// options. Audio and geo start off and are turned on only by theirs.
		DetectionSettings settings = new DetectionSettings();
		if (options != null) {
			if (!options.isOptionEnabled(EnableableOption.preDownloadOverlayData)) {
				settings.disablePreDownloading();
			}
			if (!options.isOptionEnabled(EnableableOption.visualDetection)) {
				settings.disableVisualDetection();
			}
			if (!options.isOptionEnabled(EnableableOption.codeDetection)) {
				settings.disableCodeDetection();
			}
			if (options.isOptionEnabled(EnableableOption.audioDetection)) {
				settings.enableAudioDetection();
			}
			if (options.isOptionEnabled(EnableableOption.geographicDetection)) {
				settings.enableGeoDetection();
			}
			options.saveToPreferences(context);
		} else {
			// With null options, stale saved options are cleared, so the activity falls back to
			// defaults.
			CustomOptions.clearPreferences(context);
		}
		// Settings are always saved, using SDK defaults when options is null.
		RentatixStartup.saveLicenceSettings(context, licenceType, appId, appSecret, settings);
		if (twitterSettings != null) {
			configureTwitter(context, twitterSettings);
		}
    	Intent launchIntent = new Intent(context, SplashActivity.class);    
    	// The intent always carries options, so AurViewActivity reads the extra rather than the
    	// preferences.
    	launchIntent.putExtra("CustomOptions", options == null ? new CustomOptions() : options);
		return launchIntent;
	}

	/**
	 * Checks if the current device supports the Rentatix SDK
	 * 
	 * @param context Context
	 * @return True if the device supports the Rentatix SDK, false otherwise.
	 */
	@KeepBasicPlugin
	public static boolean deviceSupportsRentatixSDK(Context context) {
		return RentatixFactory.isDeviceSupported(context);
	}

	/**
	 * Starts Rentatix preloading with the context provided and notifies the callback on completion.
	 * 
	 * @param context Context to use for preloading
	 * @param resumeLaunchIntent Intent to use for the resume action 
	 * @param callback Callback interface to notify on completion
	 */
	@KeepBasicPlugin
	public static void startRentatixPreload(Context context, final Intent resumeLaunchIntent, final RentatixSetupCallback callback) {
		// The Handler binds to the calling thread's Looper, so this must be called on a thread
		// that has one, such as the main thread.
		final Handler handler = new Handler();
		handler.post(new StartupRunnable(context, callback, resumeLaunchIntent));
	}

	private static void configureTwitter(Context context, TwitterSettings twitterSettings) {
		TwitterHelper helper = new TwitterHelper(context);
        helper.saveConsumerCredentials(twitterSettings.callbackUrl,
                twitterSettings.consumerKey, twitterSettings.consumerSecret);
		// Access credentials are saved only when both token and secret are present.
		if (twitterSettings.getAccessToken() != null && twitterSettings.getAccessTokenSecret() != null) {
			helper.saveAccessCredentials(twitterSettings.getAccessToken(), twitterSettings.getAccessTokenSecret());
		}
		// This runs after the save, so a cleared flag wins even when new tokens were just given.
		if (twitterSettings.isAccessDataCleared()) {
			helper.clearAccessCredentials();
		}
	}

	public static TagLogger getLogger() {
		return logger;
	}

}
