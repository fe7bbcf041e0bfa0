package ralbetor;

import com.rentatix.aurasmasdk.RentatixContext;
import com.rentatix.aurasmasdk.annotations.KeepBasicSDK;
import com.rentatix.aurasmasdk.errors.RentatixErrorType;
import com.rentatix.aurasmasdk.errors.RentatixException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * SyncManager manages synchronizing data from the servers. An instance of this class is
 * bound to an RentatixContext.
 */
@KeepBasicSDK
public final class SyncManager {
    static final TagLogger LOG = new TagLogger("SyncService");

    /**
     * There is one manager per context, guarded by the synchronized getInstance. Entries are never
     * removed.
     */
    private static Map<RentatixContext, SyncManager> instances =
            new HashMap<RentatixContext, SyncManager>();

    /**
     * the RentatixContext that manages this service
     */
    final RentatixContext context;

    /**
     * the store to query for sync information
     */
    DatabaseSyncTask store;

    /**
     * the location cache to query for location information
     */
    LocationTracker cache;

    /**
     * the schedule executor that runs the sync tasks
     */
    ScheduledExecutorService executor;

    /**
     * the controller handed to every scheduled sync task
     */
    private SyncController task;

    /**
     * Used for a synchronous stop sync call.
     */
    CountDownLatch latch;

    /**
     * A boolean used to signify if a sync should be executed
     */
    boolean syncAllowed;

    /**
     * A boolean flag to state if this service is already started.
     */
    private boolean started;

    private SyncManager(RentatixContext context) {
        super();

        task = new SyncScheduler(this);
        // The latch starts at zero so nothing waits until stopSync arms it.
        latch = new CountDownLatch(0);
        syncAllowed = true;
        this.context = context;
        this.store = new DatabaseSyncTask(context);
        // this is a singleton itself
        this.cache = LocationTracker.getInstance(context.getContext());
    }

    /**
     * gets an instance of the SyncManager using the given context.
     * 
     * @param rentatixContext the RentatixContext of the user
     * @return a SyncManager instance
     * @throws RentatixException if rentatixContext is null
     */
    @KeepBasicSDK
    public synchronized static SyncManager getInstance(RentatixContext rentatixContext)
            throws RentatixException {
        if (rentatixContext == null) {
            throw new RentatixException(null, new NullPointerException("rentatixContext is null"),
                    RentatixErrorType.RENTATIX_CONTEXT_IS_NULL);
        }

        SyncManager instance = instances.get(rentatixContext);
        if (instance == null) {
            instance = new SyncManager(rentatixContext);
            instances.put(rentatixContext, instance);
        }
        return instance;
    }

    /**
     * Checks if the sync service is started or not.
     * 
     * @return true if the sync service is started or not.
     */
    @KeepBasicSDK
    private boolean isStarted() {
        return started;
    }

    /**
     * requests a sync regardless of what the SyncManager is doing or when the last scheduled sync was.
     * If the SyncManager is not already started it will be started. This method is thread safe.
     */
    @KeepBasicSDK
    public synchronized void requestSync() {
        if (!isStarted()) {
            startSync();
        } else {
            // When already started, an extra task runs at once on the single thread, after any
            // task that is already running.
            executor.schedule(new SyncTask(context, task, store, cache, syncAllowed), 0,
                    TimeUnit.SECONDS);
        }
    }

    /**
     * starts the SyncManager.
     */
    @KeepBasicSDK
    private synchronized void startSync() {

        // sync is allowed unless the configuration disables it
        syncAllowed = context.getConfig() == null || !context.getConfig().isSyncDisabled();

        if (!isStarted()) {
            // mark as started
            started = true;

            // start the thread
            if (executor == null || executor.isShutdown()) {
                executor = Executors.newSingleThreadScheduledExecutor(); // need to create a new
                                                                         // service if it has been
                                                                         // shutdown
            }

            // schedule an immediate run of the task
            executor.schedule(new SyncTask(context, task, store, cache, syncAllowed), 0, TimeUnit.SECONDS);

            // schedule user updates for location
            cache.startUpdates();

            // free up the latch that got set by the stop method
            latch.countDown();
        }
    }

    /**
     * stops the sync executor and waits briefly until it is done running.
     * 
     * @return true if the sync manager turned off successfully
     * @throws InterruptedException If interrupted while waiting for the executor to terminate.
     */
    @KeepBasicSDK
    public synchronized boolean stopSync() throws InterruptedException {
        // wait for the current runTask to finish, then turn everything off
        boolean succeeded = true;

        if (isStarted()) {
            // now we are waiting on the executor service so create a latch
            latch = new CountDownLatch(1);

            // if the executor service exists and is active
            if (executor != null && !executor.isShutdown()) {
                // stop the task
                executor.shutdownNow();
                // wait for up to 500 milliseconds
                if (!executor.awaitTermination(500, TimeUnit.MILLISECONDS)) {
                    succeeded = false;
                }
            } else {
                succeeded = false;
            }

            // turn off the location service while we wait
            cache.stopUpdates();

            // the executor is shut down either way, so the next request starts a new one;
            // succeeded tells whether the running task finished in time
            started = false;
        }
        return succeeded;
    }
}
