/*
 * Hosts a full-screen camera view that tracks and shows auras. onCreate reads the custom options,
 * styles the buttons, gets the SDK context and creates the view. Each onResume builds a new
 * CameraTrackingController for the requested orientation, gives it the shared listener and error
 * handler, hands it to the view, wires the buttons, registers for connectivity changes and resumes
 * cloud matching. onPause undoes this and keeps a copy of the controller's geographic aura list,
 * so the next controller starts with it. Static accessors give the ralbetor listeners and
 * runnables, which receive this activity, access to its private state and helpers.
 */
package com.rentatix.aurasmaplugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import ralbetor.ActivityClickListener;
import ralbetor.ActivityStarter;
import ralbetor.AuraDataListener;
import ralbetor.AuraPermissionErrorHandler;
import ralbetor.AurViewListener;
import ralbetor.RentatixStartup;
import ralbetor.BooleanCallback;
import ralbetor.CameraTrackingController;
import ralbetor.ConnectivityReceiver;
import ralbetor.DialogActionListener;
import ralbetor.DialogShower;
import ralbetor.ErrorDialogShower;
import ralbetor.GeoAuraListAdapter;
import ralbetor.GuideClickListener;
import ralbetor.PauseController;
import ralbetor.ProgressDialogFragment;
import ralbetor.RecordButtonListener;
import ralbetor.RecordButtonResetter;
import ralbetor.RecordingStarter;
import ralbetor.ScreenshotCallback;
import ralbetor.ScreenshotFailedNotifier;
import ralbetor.SyncManager;
import ralbetor.TagLogger;
import ralbetor.TorchCheckedListener;
import ralbetor.ViewClickListener;

import com.rentatix.rentatix4.organiser.OrganiserTabActivity;
import com.rentatix.aurasmaplugin.qrcontent.QRInfoPane;
import com.rentatix.aurasmasdk.Aura;
import com.rentatix.aurasmasdk.RentatixContext;
import com.rentatix.aurasmasdk.TrackingState;
import com.rentatix.aurasmasdk.errors.RentatixException;
import com.rentatix.aurasmasdk.view.RentatixView;
import com.rentatix.aurasmasdk.view.RentatixViewOrientation;
import com.rentatix.skinned.templateapp4.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AurViewActivity extends FragmentActivity implements DialogActionListener {
	/**
	 * Changed only through setTrackingState; when it is Detached, onBackPressed stops the detached
	 * auras instead of closing the activity.
	 */
	private TrackingState trackingState;
	private static final TagLogger logger = new TagLogger(AurViewActivity.class.getSimpleName()); 
	private CameraTrackingController viewController;
	private RentatixView rentatixView;
	private RentatixContext rentatixContext;
	/**
	 * Read and written through isRecording and setRecording; volatile makes a write on one thread
	 * visible to reads on the others, and stopRecording acts only while it is true.
	 */
	private volatile boolean recording = false;
	private Button recordButton;
	private Button screenshotButton;
	private RelativeLayout actionBar;
	/**
	 * A no-argument Handler binds to the looper of the thread that builds the activity, which is
	 * the main thread here.
	 */
	private Handler handler = new Handler();
	private QRInfoPane qrInfoPane;
	/**
	 * showMessage compares the title against this id to choose a plain dialog over an error
	 * dialog.
	 */
	private static final int creatingScreenshotMessageId = R.string.rentatix_creating_screenshot; 
	private ProgressDialogFragment screenshotProgress;
	private ProgressBar progressBar;
	private int storedOrientation;
	private CustomOptions customOptions;
	/**
	 * Filled by outside code through getGeoAuraCache and emptied each time updateGeoButton runs.
	 */
	private Map<String, Aura> geoAuraCache = new HashMap<String, Aura>();
	/**
	 * Ids of geographic auras, copied in onPause and kept across re-creation through the saved
	 * state; onResume passes it to the new controller, and it is null until a pause or a restore
	 * sets it.
	 */
	private ArrayList<String> geoAuras;
	private ArrayAdapter<String> geoAdapter;
	private String currentAura;
	/**
	 * Registered at the end of a successful onResume and unregistered in onPause.
	 */
	private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
	public long startTime;

	
    /**
     * The same instance is added to each new controller in onResume and removed in onPause, so
     * every removal matches an earlier addition.
     */
    AuraDataListener sessionListener = new AurViewListener(this);

    /**
     * Added to every controller that onResume builds.
     */
    private BooleanCallback auraErrorHandler = new AuraPermissionErrorHandler(this);

    // Entry points to the private state and helpers, for the listeners and runnables of ralbetor.
    public static TagLogger getLogger() { return logger; }

    public static RentatixContext getRentatixContext(AurViewActivity a) { return a.rentatixContext; }

    public static RentatixView getRentatixView(AurViewActivity a) { return a.rentatixView; }

    public static CameraTrackingController getViewController(AurViewActivity a) { return a.viewController; }

    public static CustomOptions getCustomOptions(AurViewActivity a) { return a.customOptions; }

    public static Button getRecordButton(AurViewActivity a) { return a.recordButton; }

    public static Button getScreenshotButton(AurViewActivity a) { return a.screenshotButton; }

    public static RelativeLayout getActionBar(AurViewActivity a) { return a.actionBar; }

    public static ProgressBar getProgressBar(AurViewActivity a) { return a.progressBar; }

    public static void setProgressBar(AurViewActivity a, ProgressBar progressBar) { a.progressBar = progressBar; }

    public static QRInfoPane getQrInfoPane(AurViewActivity a) { return a.qrInfoPane; }

    public static Handler getHandler(AurViewActivity a) { return a.handler; }

    public static Map<String, Aura> getGeoAuraCache(AurViewActivity a) { return a.geoAuraCache; }

    public static TrackingState getTrackingState(AurViewActivity a) { return a.trackingState; }

    public static void setTrackingState(AurViewActivity a, TrackingState state) { a.trackingState = state; }

    public static boolean isRecording(AurViewActivity a) { return a.recording; }

    public static void setRecording(AurViewActivity a, boolean recording) { a.recording = recording; }

    public static int getStoredOrientation(AurViewActivity a) { return a.storedOrientation; }

    public static void setStoredOrientation(AurViewActivity a, int storedOrientation) { a.storedOrientation = storedOrientation; }

    public static void setCurrentAura(AurViewActivity a, String auraId) { a.currentAura = auraId; }

    public static ProgressDialogFragment getScreenshotProgress(AurViewActivity a) { return a.screenshotProgress; }

    public static void setScreenshotProgress(AurViewActivity a, ProgressDialogFragment progress) { a.screenshotProgress = progress; }

    /**
     * Goes through startIntentOnUiThread, so the ActivityStarter runs on the UI thread whatever
     * thread calls this.
     */
    public static void startIntentFor(AurViewActivity a, Intent intent) { a.startIntentOnUiThread(intent); }

    public static void showMessageFor(AurViewActivity a, int titleId, int textId) { a.showMessage(titleId, textId); }

    public static void vibrateFor(AurViewActivity a) { a.vibrate(); }

    public static void stopRecording(AurViewActivity a) { a.stopRecording(); }

    public static void dismissScreenshotProgressFor(AurViewActivity a) { a.dismissScreenshotProgress(); }

    public static void updateGeoButtonFor(AurViewActivity a) { a.updateGeoButton(); }

    public static void takeScreenshotFor(AurViewActivity a) { a.takeScreenshot(); }

    public static void showGeoAurasFor(AurViewActivity a) { a.showGeoAuras(); }

    public static void broadcastSubscriptionFor(AurViewActivity a, String channelId) { a.broadcastSubscriptionChange(channelId); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to come before setContentView, otherwise Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keeps the display awake while the camera view is showing.
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON, LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Options passed by RentatixIntentFactory take priority. Otherwise the copy saved in
		// preferences is used.
		if (getIntent().hasExtra("CustomOptions")) {
			// getLaunchIntent always puts this extra and uses a new CustomOptions when it was
			// given null, so the preferences path is taken only for other launch routes.
			customOptions = getIntent().getParcelableExtra("CustomOptions");
		} else {
			customOptions = CustomOptions.load(this);
		}

        // On re-creation the saved list comes back here, so the first onResume gives it to the
        // controller.
        if(savedInstanceState != null) {
        	geoAuras = savedInstanceState.getStringArrayList("geoAuras");
        }

        setContentView(R.layout.activity_rentatix_view);
		// Runs right after the layout is set and before the context is fetched, so the buttons are
		// styled even when startup fails below.
		setupCustomButtons();

		try {
        	rentatixContext = RentatixStartup.getContext(this);
        } catch (RentatixException e) {
        	logger.error("Error getting Context, ErrorType: " + e.getErrorType(), e);
        	showMessage(R.string.rentatix_error, R.string.rentatix_startup_failed);
        	// rentatixView stays null here. onResume, onPause, onStop and onDestroy all check for
        	// null for this reason.
        	return;
        }
        
    	rentatixView = (RentatixView) findViewById(R.id.rentatix_view);

		// createLoadingSpinner is called before rentatixView.onCreate.
		if (customOptions.isOptionEnabled(EnableableOption.scanningAnimation)) {
			rentatixView.createLoadingSpinner();
		}
    	
        rentatixView.onCreate();
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// When the list is null nothing is saved, and restoring later gives null again, which is
		// the same state.
		if (geoAuras != null) {
			outState.putStringArrayList("geoAuras", geoAuras);
		}

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// onRestoreInstanceState runs after onStart and before onResume, so the list is in place
		// when onResume builds the controller.
		if (savedInstanceState != null) {
			geoAuras = savedInstanceState.getStringArrayList("geoAuras");
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
    protected void onPause() {
        super.onPause();
        // This is paired with registerReceiver in onResume, which a failed resume skips.
        try {
            unregisterReceiver(connectivityReceiver);
        } catch (IllegalArgumentException notRegistered) {
        }

        try {
            SyncManager.getInstance(rentatixContext).stopSync();
        } catch (InterruptedException e) {
            logger.error("Error stopping Sync service", e);
        } catch (RentatixException e) {
            logger.error("Error stopping Sync service: " + e.getErrorType(), e);
        }
        if (qrInfoPane != null)
        	qrInfoPane.setVisibility(View.INVISIBLE);
        // Counterpart of rentatixView.onResume in onResume, which hands the view the newly built
        // controller.
        if (rentatixView != null)
        	rentatixView.onDestroy();
        if (viewController != null) {
        	// The copy is taken before the controller is paused, and a null list becomes an empty
        	// one, so geoAuras is never null after a pause; with three geo auras, the next
        	// controller receives those three ids.
        	List<String> geoList = viewController.getGeographicAuras();
        	geoAuras = geoList == null ? new ArrayList<String>() : new ArrayList<String>(geoList);
        	// Takes the shared listener off the controller being dropped; onResume adds the same
        	// instance to its replacement.
        	viewController.removeListener(sessionListener);
			viewController.pauseTracking();
        }
        // Paired with startCloudService at the end of a successful onResume.
        stopCloudService();
    }

	@Override
	protected void onStop() {
		super.onStop();
		// Null only when startup failed in onCreate.
		if (rentatixView != null) {
			rentatixView.onPause();
		}
	}

    @Override
	protected void onDestroy() {
		super.onDestroy();
		if (rentatixView != null) {
			rentatixView.markNotCreated();
		}
	}

	@Override
    public void onBackPressed() {
    	// Back first stops detached auras, then closes an open geo list, and only otherwise
    	// leaves; for example, with tracking not detached and the list showing, the list is hidden
    	// and the activity stays.
    	if (TrackingState.Detached.equals(trackingState))
    		viewController.stopDetachedAuras();
    	else if (findViewById(R.id.rentatix_list_geo_auras).getVisibility() == View.VISIBLE)
    		findViewById(R.id.rentatix_list_geo_auras).setVisibility(View.GONE);
    	else
    		super.onBackPressed();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Startup failed in onCreate, so no controller is built and no receiver is registered,
        // which is why onPause tolerates the failed unregister.
        if (rentatixView == null) {
        	return;
        }
        boolean resumed = true;
        try {
        	RentatixViewOrientation orientation;
        	// Portrait maps to PORTRAIT, landscape to LANDSCAPE_LEFT, reverse portrait to
        	// REVERSE_PORTRAIT and reverse landscape to LANDSCAPE_RIGHT; any other value, such as
        	// unspecified or sensor, falls back to LANDSCAPE_LEFT.
        	switch (getRequestedOrientation()) {
        	case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
        		orientation = RentatixViewOrientation.PORTRAIT;
        		break;
        	case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
        		orientation = RentatixViewOrientation.LANDSCAPE_LEFT;
        		break;
        	case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
        		orientation = RentatixViewOrientation.REVERSE_PORTRAIT;
        		break;
        	case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
        		orientation = RentatixViewOrientation.LANDSCAPE_RIGHT;
        		break;
        	default:
        		orientation = RentatixViewOrientation.LANDSCAPE_LEFT;
        	}
			// A new controller on every resume, seeded with geoAuras, which is null on a first
			// launch.
			viewController = new CameraTrackingController(this, rentatixContext, orientation, geoAuras);
			viewController.addListener(sessionListener);
			viewController.addErrorHandler(auraErrorHandler);
			viewController.enableDetachingAuras();
			// The view gets the controller only after the listener and the error handler are
			// attached.
			rentatixView.onResume(viewController);
        } catch (RentatixException e) {
        	logger.error("Error starting the view activity, errorType: " + e.getErrorType(), e);
        	resumed = false;
        }
        // On failure only the error dialog is shown; the buttons, the connectivity receiver and
        // cloud matching are left untouched.
        if (!resumed) {
        	showMessage(R.string.rentatix_error, R.string.rentatix_startup_failed);
        } else {
        	// setupTorchButton asks viewController about the torch, so it must run after the
        	// controller exists.
        	setupTorchButton();
        	actionBar = (RelativeLayout)findViewById(R.id.rentatix_actionbar);
        	actionBar.setVisibility(View.GONE);
        	screenshotButton = (Button)findViewById(R.id.rentatix_screenshot_button);
        	// Re-enables the button that takeScreenshot disabled.
        	screenshotButton.setEnabled(true);
            recordButton = (Button)findViewById(R.id.rentatix_record_button);
            Handler handler = new Handler();
            RecordingStarter recordingStarter = new RecordingStarter(this);
            recordButton.setOnClickListener(new RecordButtonListener(this, handler, recordingStarter));
            screenshotButton.setOnClickListener(new ActivityClickListener(this));
            ToggleButton torchButton = (ToggleButton)findViewById(R.id.rentatix_torch_button);
            // The torch listener is attached only when the controller reports torch support;
            // otherwise the toggle is hidden.
            if (viewController.isTorchEnabled()) {
            	torchButton.setOnCheckedChangeListener(new TorchCheckedListener(this));
            } else {
            	torchButton.setVisibility(View.GONE);
            }
            findViewById(R.id.rentatix_help_button).setOnClickListener(new GuideClickListener(this));
            qrInfoPane = (QRInfoPane)findViewById(R.id.rentatix_qr_info);
            // launchOrganiser disables this button when tapped, and it is enabled again when the
            // activity resumes.
            findViewById(R.id.rentatix_organizerButton).setEnabled(true);
            // setupGeoUi calls updateGeoButton, which reads viewController, so it comes after the
            // controller is built.
            setupGeoUi();
        	registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            startCloudService();
        }
    }

    private void setupGeoUi() {
		// With geographic detection off, the geo button and list get no listener and no adapter.
		if (customOptions.isOptionEnabled(EnableableOption.geographicDetection)) {
			Button geoButton = (Button) findViewById(R.id.rentatix_geo_button);
			geoButton.setOnClickListener(new ViewClickListener(this));
			updateGeoButton();
			// A new adapter is set on each resume, replacing the one from the previous resume.
			geoAdapter = new GeoAuraListAdapter(this, this, R.layout.rentatix_geo_list_element);
			ListView listView = (ListView) findViewById(R.id.rentatix_list_geo_auras);
			listView.setAdapter(geoAdapter);
			// The list starts hidden; showGeoAuras shows it and onBackPressed hides it.
			findViewById(R.id.rentatix_list_geo_auras).setVisibility(View.GONE);
		}
    }

	@Override
	public final void onConfirmed() {
    	finish();
	}

    private void stopRecording() {
    	// Does nothing unless recording is set; the button reset is posted to the UI thread, while
    	// rendering resumes on the calling thread.
    	if (recording) {
            this.runOnUiThread(new RecordButtonResetter(this));
            try {
            	rentatixView.resumeRendering();
            } catch (RentatixException e) {
            	// The failure is only logged, so a caller cannot tell that rendering did not
            	// resume.
            	logger.error("Error while stop recording the video: " + e.getMessage());
            }
    	}
    }
    
	private void vibrate() { // NOPMD
		AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		// Only RINGER_MODE_SILENT suppresses the vibration, and a null AudioManager counts as not
		// silent; in vibrate ringer mode the device still vibrates for 200 ms.
		boolean isSilentMode = audioManager != null && (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT);
		Vibrator vib = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		if (vib != null && !isSilentMode) {
			vib.vibrate(200);
		}
	}

    private void takeScreenshot() {
    	if (rentatixView == null) {
    		Toast.makeText(getApplicationContext(), R.string.rentatix_screenshot_failed, Toast.LENGTH_LONG).show();
    	} else {
    		// Within this class only onResume enables the button again.
    		screenshotButton.setEnabled(false);
    		try {
    			// Using creatingScreenshotMessageId as the title makes showMessage show the plain
    			// dialog, not the error dialog.
    			showMessage(AurViewActivity.creatingScreenshotMessageId, R.string.rentatix_pleasewait);
    			rentatixView.captureScreenshot(new ScreenshotCallback(this));
    		} catch (RentatixException e) {
    			logger.error("Taking screenshot call failed! Error type: " + e.getErrorType(), e);
            	// The failure notice is posted to the UI thread, because a call into ralbetor code
            	// can arrive from another thread.
            	runOnUiThread(new ScreenshotFailedNotifier(this));
    		}
    	}
    }

    /**
     * Called from onResume to resume cloud matching; stopCloudService pauses it from onPause.
     */
    private void startCloudService() {
    	// Acts only when the cloudMatch option is on; errors are logged and not passed on.
    	if (customOptions.isOptionEnabled(EnableableOption.cloudMatch)) {
	    	try {
				PauseController.getInstance(rentatixContext).resume();
			} catch (RentatixException e) {
				logger.error("Failure starting cloud service, errorType: " + e.getErrorType(), e);
			}
    	}
    }
    
    private void stopCloudService() {
    	// Checks the same option as startCloudService, so a pause only happens where a resume did.
    	if (customOptions.isOptionEnabled(EnableableOption.cloudMatch)) {
			try {
				PauseController.getInstance(rentatixContext).pause();
			} catch (RentatixException e) {
				logger.error("Failure starting cloud service, errorType: " + e.getErrorType(), e);
			}
    	}
    }

	/**
	 * The public void method with a View parameter matches the signature Android needs for an
	 * onClick handler named in a layout.
	 */
	public void launchOrganiser(View view) {
		// The tapped view stays disabled until onResume enables the organiser button again.
		view.setEnabled(false);
		startIntentOnUiThread(new Intent(this, OrganiserTabActivity.class));
	}
	
	private void startIntentOnUiThread(Intent intent) {
		// runOnUiThread runs the starter at once on the UI thread, or posts it there from any
		// other thread.
		runOnUiThread(new ActivityStarter(this, intent));
	}

    private void dismissScreenshotProgress() {
		// Null until outside code sets it through setScreenshotProgress.
		if (screenshotProgress != null) {
			screenshotProgress.dismissProgress();
		}
    }
    private void showMessage(int titleId, int textId) {
        // Compared by resource id: only the screenshot title gets DialogShower. Every other title,
        // such as rentatix_error from onCreate, gets ErrorDialogShower.
        if(titleId == AurViewActivity.creatingScreenshotMessageId) {
        	runOnUiThread(new DialogShower(this, titleId, textId));
        } else {
        	runOnUiThread(new ErrorDialogShower(this, titleId, textId));
        }
    }

    private void updateGeoButton() {
    	if (customOptions.isOptionEnabled(EnableableOption.geographicDetection)) {
    		// Emptied on every refresh, so cached auras never outlive a button update.
    		geoAuraCache.clear();
    		List<String> auras = viewController.getGeographicAuras();
    		int icon = customOptions.getResourceValue(CustomisableResource.geoButton);
    		// Visible only when the icon is not DISABLED and the list is not empty; with three
    		// auras and a DEFAULT icon it is shown, and with zero auras it is hidden.
    		findViewById(R.id.rentatix_geo_button).setVisibility(icon == CustomOptions.DISABLED || auras.size() <= 0 ? View.GONE : View.VISIBLE); 
    	}
    }
    
	private void showGeoAuras() {
		List<String> auras = viewController.getGeographicAuras();
		// An empty list also hides the button, so the user cannot open an empty list again.
		if (auras.isEmpty()) {
			Toast.makeText(this, R.string.rentatix_no_geo_auras, Toast.LENGTH_SHORT).show();
			findViewById(R.id.rentatix_geo_button).setVisibility(View.GONE);
		} else {
			findViewById(R.id.rentatix_list_geo_auras).setVisibility(View.VISIBLE);
	        geoAdapter.clear();
	        // clear followed by addAll replaces the contents, so the list always matches the
	        // controller's current auras.
	        geoAdapter.addAll(auras);
		}
	}

    private void setupCustomButtons() {
		applyButtonStyle(CustomisableResource.helpButton, R.id.rentatix_help_button);
		applyButtonStyle(CustomisableResource.screenshotButton, R.id.rentatix_screenshot_button);
		applyButtonStyle(CustomisableResource.geoButton, R.id.rentatix_geo_button);
		applyButtonStyle(CustomisableResource.organizerButton, R.id.rentatix_organizerButton);
		// Braces are shown only when that option is enabled and are hidden otherwise.
		findViewById(R.id.rentatix_bracesView).setVisibility(customOptions.isOptionEnabled(EnableableOption.braces) ? View.VISIBLE : View.GONE);
    }

	private void setupTorchButton() {
    	// The flash style is applied only when the torch exists, matching the toggle that onResume
    	// hides when it does not.
    	if (viewController.isTorchEnabled()) {
    		applyButtonStyle(CustomisableResource.flashButton, R.id.rentatix_torch_button);
    	}
    }
    
    
	private void applyButtonStyle(CustomisableResource resource, int layoutId) {
		int icon = customOptions.getResourceValue(resource);
		// DEFAULT keeps the background from the layout; DISABLED hides the button.
		if (icon != CustomOptions.DEFAULT) {
			Button button = (Button) findViewById(layoutId);
			// -1 hides the button, any other non-zero value is a background resource
			if (icon == CustomOptions.DISABLED) {
				button.setVisibility(View.GONE);
			} else {
				button.setBackgroundResource(icon);
			}
		}
	}
    
    private void broadcastSubscriptionChange(String auraGuid) {
    	// Sent through LocalBroadcastManager, so only receivers registered with it in this process
    	// get the subscriptionChanged action and its newSubscription extra.
    	Intent intent = new Intent("subscriptionChanged");
    	intent.putExtra("newSubscription", auraGuid);
    	LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
