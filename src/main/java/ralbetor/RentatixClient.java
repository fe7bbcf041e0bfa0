package ralbetor;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.rentatix.aurasmasdk.RentatixContext;
import com.rentatix.aurasmasdk.errors.RentatixErrorType;
import com.rentatix.aurasmasdk.errors.RentatixException;
import com.rentatix.aurasmasdk.http.ServerType;
import com.squareup.okhttp.HttpResponseCache;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URL;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

/**
 * Owns the HTTP client, request queue, token store and the host map per server type, and builds
 * the connections every request uses.
 */
public final class RentatixClient {

    static final TagLogger LOG = new TagLogger("Client");

    /**
     * Static, so every client in the process shares one install id once it has been loaded.
     */
    private static String installId;

    private RequestQueue requestQueue;
    private final SyncExecutor syncExecutor;
    private final RequestListener requestListener;

    private final String appIdentifier;
    private String userAgentSuffix;

    private final DeviceFingerprint capabilities;
    final CombinedTrustSocketFactory sslSocketFactory;

    private final OkHttpClient httpClient;

    final TokenStore tokenStore;

    private final Map<ServerType, String> serverHosts = new EnumMap<ServerType, String>(ServerType.class);

    private final RentatixContext context;

    InvalidGrantListener invalidGrantListener;

    private RentatixClient(RequestQueue requestQueue,
                          DeviceFingerprint capabilities, CombinedTrustSocketFactory sslSocketFactory,
                          RentatixContext context, TokenStore tokenStore,
                          String appIdentifier) {
        syncExecutor = new SyncRequestExecutor(this);
        requestListener = new RentatixRequestListener(this);
        this.requestQueue = requestQueue;
        this.requestQueue.setRequestListener(requestListener);
        this.context = context;

        this.capabilities = capabilities;
        this.sslSocketFactory = sslSocketFactory;

        this.httpClient = new OkHttpClient();

        httpClient.setSslSocketFactory(this.sslSocketFactory);

        this.tokenStore = tokenStore;

        this.appIdentifier = appIdentifier;

        // Only the discovery host is known up front; every other host comes from the discovery
        // response.
        serverHosts.put(ServerType.DISCOVERY, System.getProperty("rentatix.discovery.host", "oauth.vendor.example"));
    }

    public RentatixClient(RentatixContext context, String uniqueClientIdentifier,
                         String token, String appIdentifier) {
        this(new RequestThreadPool(context),
                new DeviceFingerprint(), new CombinedTrustSocketFactory(RentatixFactory.getKeyStore()),
                context, new TokenStore(context, uniqueClientIdentifier, token), appIdentifier);

        // Must run after the constructor call above, since it reads the token store set there.
        initInstallId(context);

        File cacheDirectory = new File(context.getContext().getCacheDir(), "http");
        try {
            // Example: 20 * 1024 * 1024 = 20971520 bytes, a 20 MB cache. If the cache cannot be
            // opened, requests still run without caching.
            setResponseCache(new HttpResponseCache(cacheDirectory, 20 * 1024 * 1024));
        } catch (IOException e) {
            LOG.warn("Response cacheing disabled");
        }
    }

    private void setResponseCache(final ResponseCache responseCache) {
        httpClient.setResponseCache(responseCache);
    }

    /**
     * Add an <b>ApiRequest</b> to the queue to be executed.
     *
     * @param request the request to execute
     * @param <TYPE>  the type that will be returned from the request when it is complete
     * @return a RequestFuture to potentially wait for or get notifications of completion.
     */
    public final <TYPE> RequestFuture<TYPE> submit(ApiRequest<TYPE> request) {
        return requestQueue.submitRequest(request);
    }

    public final void setInvalidGrantListener(InvalidGrantListener notifier) {
        this.invalidGrantListener = notifier;
    }

    final SyncExecutor getRequestExecutor() {
        return syncExecutor;
    }

    /**
     * Establishes the identifier for this install and loads the saved tokens.
     *
     * @param context The application context
     */
    private void initInstallId(RentatixContext context) {
        // establish installId
        if (installId == null) {
            // Reached once per process; later clients skip the preference read.
            SharedPreferences preferences = context.getContext().getSharedPreferences("RentatixSDK", Context.MODE_PRIVATE);
            String installIdPref = preferences.getString("InstallId", null);
            if (installIdPref != null) {
                installId = installIdPref;
            }

            if (installId == null) {
                // not generated yet, so make one and write it
                installId = UUID.randomUUID().toString().replaceAll("-", "");

                // save the device identifier in the preferences
                SharedPreferences.Editor edit = preferences.edit();
                edit.putString("InstallId", installId);
                // commit writes synchronously, so the id is on disk before any request sends it.
                edit.commit();
            }
        }

        // Every client loads the saved tokens into its own token store.
        tokenStore.loadTokens();
    }

    public final void setTokens(String accessToken, String refreshToken) {
        tokenStore.saveTokens(accessToken, refreshToken);
    }

    final HttpURLConnection openConnection(final ApiRequest<?> request) throws MalformedURLException {
        URL url = request.toUrl();

        return httpClient.open(url);
    }

    final HttpURLConnection openConnectionWithHeaders(final ApiRequest<?> request) throws Throwable {
        // Rentatix requests ignore any host on the request and use the host resolved for their
        // server type over HTTPS.
        String host = resolveServerHost(request.getServerType());
        Uri url = request.buildUriBuilder().scheme("https").authority(host).build();

        String route = url.toString();
        URL realURL = new URL(route);

        HttpURLConnection httpUrlConnection = httpClient.open(realURL);

        String capabilitiesHash = capabilities.getFingerprint();
        httpUrlConnection.setRequestProperty("X-Rentatix-Capabilities", capabilitiesHash);
        httpUrlConnection.setRequestProperty("X-Rentatix-InstallID", installId);

        return httpUrlConnection;
    }

    /**
     * Returns the host for a server type and runs discovery on the first miss. The check is
     * repeated under the lock so concurrent callers start only one discovery request.
     */
    private String resolveServerHost(ServerType serverType) throws Throwable {
        String hostName = serverHosts.get(serverType);
        if (hostName == null) {
            // Discovery cannot discover itself, so a missing discovery host is fatal.
            if (serverType == ServerType.DISCOVERY) {
                // some point the discovery host must be defined. So we'll just fail out.
                throw new RentatixException(null, null, RentatixErrorType.CANNOT_GET_DISCOVERY);
            }

            synchronized (this) {
                hostName = serverHosts.get(serverType);
                if (hostName == null) {
                    try {
                        RequestFuture<EnumMap<ServerType, String>> discoveryFuture = submit(new DiscoveryHostRequest());
                        // Blocks this thread until the discovery request, run on the queue, has
                        // finished.
                        Map<ServerType, String> discoveredHosts = discoveryFuture.get();
                        for (Map.Entry<ServerType, String> data : discoveredHosts.entrySet()) {
                            // Only the authority (host and port) of each discovered URI is kept,
                            // since the scheme is forced to https.
                            serverHosts.put(data.getKey(), new URI(data.getValue()).getAuthority());
                        }
                    } catch (InterruptedException e) {
                        throw e;
                    } catch (ExecutionException e) {
                        // The original cause is rethrown so callers see the discovery error itself
                        // instead of a wrapper.
                        throw e.getCause();
                    }

                    hostName = serverHosts.get(serverType);
                    // Discovery succeeded but did not return this server type.
                    if (hostName == null) {
                        throw new RentatixException("Required: " + serverType, null, RentatixErrorType.DID_NOT_GET_CORRECT_SERVER);
                    }
                }
            }
        }
        return hostName;
    }

    /**
     * Get the Accept-Language string we will present to the server
     *
     * @return The Accept-Language string
     */
    static String getAcceptLanguage() {
        Locale defaultLocale = Locale.getDefault();
        String acceptLanguage;
        // Example: fr_FR gives "fr-FR, fr;q=0.9, en-US;q=0.8" and bare fr gives "fr, en-US;q=0.8".
        if ("".equals(defaultLocale.getCountry())) {
            acceptLanguage = defaultLocale.getLanguage() + ", en-US;q=0.8";
        } else {
            acceptLanguage = defaultLocale.getLanguage() + "-" + defaultLocale.getCountry() + ", " + defaultLocale.getLanguage() + ";q=0.9, en-US;q=0.8";
        }
        return acceptLanguage;
    }

    /**
     * @param userAgentSuffix suffix to append to the user agent header
     */
    public final void setUserAgentSuffix(String userAgentSuffix) {
        this.userAgentSuffix = userAgentSuffix;
    }

    /**
     * Get the User-Agent string we will present to the server.  This is comprised of several
     * parts:
     * - appIdentifier and app version
     * - the system http.agent without its first token
     * - RentatixSDK name and version
     * - userAgentSuffix (set via SDK API), if any
     *
     * @return User-Agent string
     */
    final String getUserAgent() {
        // Attempt to retrieve apps version number
        String appVersion = null;
        try {
            PackageInfo packageInfo = context.getContext().getPackageManager().getPackageInfo(context.getContext().getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            LOG.error("Unable to get app build version number");
        }
        // Falls back when the package lookup fails or the version name is null.
        if (appVersion == null) {
            appVersion = "0.0.0";
        }
        final String appId = Uri.encode(appIdentifier) + "/" + appVersion;
        final String clientType = Uri.encode("RentatixSDK") + "/" + RentatixFactory.newBuilder().toString();
        final String extras = (userAgentSuffix != null) ? clientType + " " + userAgentSuffix : clientType;

        String javaUserAgent = System.getProperty("http.agent"); // "Dalvik/1.6.0 (Linux; U; Android 2.1; sdk Build/MASTER)"
        // remove the prefix (up to the first space) e.g. "Dalvik/1.6.0"
        javaUserAgent = javaUserAgent.substring(javaUserAgent.indexOf(' '));
        return appId + " " + javaUserAgent + " " + extras;
    }

    public final void resetExecutor() {
        // Tasks in the old pool are dropped; the new pool needs the same listener or requests
        // would skip setup.
        requestQueue.shutdownNow();

        requestQueue = new RequestThreadPool(context);
        requestQueue.setRequestListener(requestListener);
    }
}
