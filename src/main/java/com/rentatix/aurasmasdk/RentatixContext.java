/*
 * Owns one SDK session: it starts the native layer, builds the aura, overlay and trigger stores
 * with their event handler and download manager, opens the database and matching cache, and starts
 * background work for connectivity changes and periodic cache cleanup. Other components receive
 * this object and reach the shared services through its getters or the static accessors. The full
 * constructor must finish before those services are used, and shutdown tears them down, saving the
 * matching cache before the database closes. The four-argument constructor builds a shell with
 * every store and service null and no native setup.
 */
package com.rentatix.aurasmasdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import ralbetor.AuraPreviewCallback;
import ralbetor.RentatixFactory;
import ralbetor.RentatixClient;
import ralbetor.AuraDatabase;
import ralbetor.CacheCleanupTask;
import ralbetor.ContextCallbackTask;
import ralbetor.ContextStateReceiver;
import ralbetor.DetectionSettings;
import ralbetor.LocationTracker;
import ralbetor.LoggingExecutor;
import ralbetor.MatchingCache;
import ralbetor.ResultCallback;
import ralbetor.SurfaceRecorder;
import ralbetor.TagLogger;
import ralbetor.UsageTracker;

import com.rentatix.aurasmasdk.annotations.Keep;
import com.rentatix.aurasmasdk.annotations.KeepBasicSDK;
import com.rentatix.aurasmasdk.errors.RentatixException;
import com.rentatix.aurasmasdk.jni.AuraStore;
import com.rentatix.aurasmasdk.jni.CoreDownloadManager;
import com.rentatix.aurasmasdk.jni.DataEventHandler;
import com.rentatix.aurasmasdk.jni.OverlayStore;
import com.rentatix.aurasmasdk.jni.TriggerStore;
import com.rentatix.aurasmasdk.jni.interfaces.ErrorHandler;

import java.sql.SQLException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The RentatixContext holds the Vision SDK stores and the downloadManager.
 */
@KeepBasicSDK
final public class RentatixContext {

    private static TagLogger logger = new TagLogger("RentatixContext");

    private final Context context;

    private final AuraDatabase database;
    private final DetectionSettings config;

    private final AuraStore auraStore;
    private final OverlayStore overlayStore;
    private final TriggerStore triggerStore;
    private final DataEventHandler dataEventHandler;
    private final CoreDownloadManager downloadManager;
    private final UsageTracker syncManager;
    private final MatchingCache matchingCache;

    /**
     * Set only by shutdown; preloadOverlays checks it so no preload starts after teardown.
     */
    private boolean closed;

    // client credentials
    private final String appId;
    private final String appSecret;

    private final String apiKey;
    private final boolean sandboxed;

    private final boolean debugLogging;

    private final boolean offlineMode;

    private final boolean telemetryEnabled;

    private final boolean verifySignatures;

    private final boolean preloadOverlays;

    private final BroadcastReceiver connectivityReceiver;

    private final ExecutorService executor;

    @Keep
    private long errorHandler;

    @Keep
    private long loggerCallback;

    private RentatixClient sessionInfo;

    private ScheduledExecutorService scheduler;

    /**
     * Create an Rentatix context
     * @param context - the Android context
     * @param appId - App ID
     * @param appSecret - App secret
     * @param config - vision config
     * @param accessToken - session access token
     * @param refreshToken - session refresh token
     * @param apiKey - current integration api key
     * @param sandboxed - sandboxed flag
     * @param debugLogging - debug logging flag
     * @param offlineMode - offline mode flag
     * @param telemetryEnabled - telemetry flag
     * @param verifySignatures - signature checking flag
     * @param preloadOverlays - overlay preload flag
     */
    public RentatixContext(Context context,
                          String appId,
                          String appSecret,
                          DetectionSettings config,
                          String accessToken,
                          String refreshToken,
                          String apiKey,
                          boolean sandboxed,
                          boolean debugLogging,
                          boolean offlineMode,
                          boolean telemetryEnabled,
                          boolean verifySignatures,
                          boolean preloadOverlays) throws RentatixException {
        this.appId = appId;
        this.appSecret = appSecret;
        this.config = config;

        // The native layer is initialised before any store is created; the handler only logs
        // native errors as fatal and returns, so it raises no Java exception.
        init(new ErrorHandler() {
            @Override
            public void handle(int errorCode, String errorMessage) {
                logger.fatal("HAD NATIVE ERROR: " + errorCode + ": " + errorMessage);
                return;
            }
        });

        this.auraStore = new AuraStore(appId);
        this.overlayStore = new OverlayStore(appId);
        this.triggerStore = new TriggerStore(appId);
        // Receives this while the constructor is still running; the api key and flags are assigned
        // further down, so getApiKey returns null and the flags read false if called during these
        // constructions.
        this.dataEventHandler = new DataEventHandler(this);
        // Needs both the overlay store and the event handler, so it is built after them.
        this.downloadManager = new CoreDownloadManager(overlayStore, dataEventHandler);
        this.context = context;
        this.sessionInfo = new RentatixClient(this, accessToken, refreshToken, apiKey);
        // Uses the apiKey parameter because the field is assigned later.
        this.database = new AuraDatabase(context, apiKey);
        this.matchingCache = new MatchingCache();
        // Fills the cache from the database just opened; shutdown writes it back with
        // saveToDatabase before closing the database.
        this.matchingCache.loadFromDatabase(database);
        // Clear cache on start of app.
        SurfaceRecorder.clearCache(context);

        this.syncManager = new UsageTracker(this, LocationTracker.getInstance(context));

        this.apiKey = apiKey;
        this.sandboxed = sandboxed;
        this.debugLogging = debugLogging;
        this.offlineMode = offlineMode;
        this.telemetryEnabled = telemetryEnabled;
        this.verifySignatures = verifySignatures;
        this.preloadOverlays = preloadOverlays;

        this.executor = new LoggingExecutor((byte) 0);

        // Runs only after config, the overlay store and the download manager are set, all of which
        // it reads; closed is still false here.
        preloadOverlays(context);

        // Listen for connectivity changes
        connectivityReceiver = new ContextStateReceiver(this);
        // Registered on the application context so it is not tied to the given context's lifetime;
        // shutdown unregisters it from that same application context.
        context.getApplicationContext().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Task to clean up cache
        this.scheduler = Executors.newSingleThreadScheduledExecutor();
        // Fixed delay: the first cleanup runs 60 seconds after construction and each later one 300
        // seconds after the previous run ends, so if the first run takes 2 s the next starts at
        // 362 s.
        this.scheduler.scheduleWithFixedDelay(new CacheCleanupTask(this), 60, 300, TimeUnit.SECONDS);
    }

    /**
     * Constructor for Mock RentatixContext
     */
    public RentatixContext(Context context,
                   String appId,
                   String appSecret,
                   DetectionSettings config) {
        // Skips native init, the database, the connectivity receiver and the scheduler; every
        // store, service, executor and the api key are null and all flags false.
        this.appId = appId;
        this.appSecret = appSecret;
        this.config = config;
        this.auraStore = null;
        this.overlayStore = null;
        this.triggerStore = null;
        this.dataEventHandler = null;
        this.downloadManager = null;
        this.context = context;
        this.sessionInfo = null;
        this.syncManager = null;
        this.database = null;
        this.matchingCache = null;
        this.apiKey = null;
        this.sandboxed = false;

        this.debugLogging = false;
        this.offlineMode = false;
        this.telemetryEnabled = false;
        this.verifySignatures = false;
        this.preloadOverlays = false;

        this.connectivityReceiver = null;
        this.executor = null;
        this.scheduler = null;
    }

    /**
     * Static forms of the instance getters, returning the same fields.
     */
    public static DataEventHandler getDataEventHandler(RentatixContext context) {
        return context.dataEventHandler;
    }

    public static AuraStore getAuraStore(RentatixContext context) {
        return context.auraStore;
    }

    public static TriggerStore getTriggerStore(RentatixContext context) {
        return context.triggerStore;
    }

    public static OverlayStore getOverlayStore(RentatixContext context) {
        return context.overlayStore;
    }

    /**
     * Each call starts a new thread running ContextCallbackTask with this context and the
     * callback.
     */
    public final void initAsync(ResultCallback<Void> callback) {
        new Thread(new ContextCallbackTask(this, callback)).start();
    }

    public final void shutdown() {
        // Native and Android teardown runs only when isHotSpotJvm is false; destroyNative comes
        // last, after the stores and event handler are released.
        if(!RentatixFactory.isHotSpotJvm) {
            if (null != connectivityReceiver) {
                context.getApplicationContext().unregisterReceiver(connectivityReceiver);
            }
            auraStore.destroy();
            overlayStore.release();
            triggerStore.release();
            dataEventHandler.release();
            destroyNative();
        }

        if (null != scheduler) {
            // shutdownNow interrupts a running cleanup and drops pending ones.
            scheduler.shutdownNow();
        }

        if (null != executor) {
            // shutdown stops new tasks but lets queued ones run and does not wait for them.
            executor.shutdown();
        }

        if (null != matchingCache) {
            try {
                // Saved before the database closes below; a SQLException is logged, not rethrown,
                // so the close still happens.
                matchingCache.saveToDatabase(database);
            } catch (SQLException e) {
                logger.warn("Error writing matching cache", e);
            }
        }

        if (null != database) {
            database.close();
        }

        // Set last, so preloadOverlays called afterwards does nothing.
        closed = true;
    }

    private native void init(ErrorHandler errorHandler);

    private native void destroyNative();

    public final void preloadOverlays(Context context) {
        // Preloading is allowed by default, including when config is null, and is turned off only
        // by isPreDownloadingDisabled.
        boolean preDownloadAllowed = true;

        if (config != null) {
            if (config.isPreDownloadingDisabled()) {
                preDownloadAllowed = false;
            }
        }

        //Preload if the setting is on and wifi is connected
        if (!closed && preDownloadAllowed && AuraPreviewCallback.isWifiConnected(context)) {
            // Every overlay id in the store is handed to the download manager, one preload request
            // each.
            for (String id : overlayStore.getAllIds()) {
                downloadManager.preloadOverlay(id);
            }
        }
    }

    public final AuraDatabase getDatabase() {
        return database;
    }

    public final DetectionSettings getConfig() {
        return config;
    }

    public final AuraStore getAuraStore() {
        return auraStore;
    }

    public final OverlayStore getOverlayStore() {
        return overlayStore;
    }

    public final TriggerStore getTriggerStore() {
        return triggerStore;
    }

    public final DataEventHandler getDataEventHandler() {
        return dataEventHandler;
    }

    public final CoreDownloadManager getDownloadManager() {
        return downloadManager;
    }

    public final UsageTracker getSyncManager() {
        return syncManager;
    }

    public final MatchingCache getMatchingCache() {
        return this.matchingCache;
    }

    public final String getAppId() {
        return appId;
    }

    public final Context getContext() {
        return context;
    }

    public final RentatixClient getSessionInfo() {
        return sessionInfo;
    }

    public final boolean isOfflineMode() {
        return offlineMode;
    }

    public final boolean isTelemetryEnabled() {
        return telemetryEnabled;
    }

    public final String getApiKey() {
        return apiKey;
    }

    /**
     * Hands the task to the executor and discards the returned Future; the executor exists only
     * when the full constructor ran.
     */
    public final void execute(Runnable task) {
        this.executor.submit(task);
    }

    /**
     * Checks the signature of data in native code and returns the result as a boolean.
     */
    public final native boolean validateDataSignature(byte[] data, byte[] signature);

}
