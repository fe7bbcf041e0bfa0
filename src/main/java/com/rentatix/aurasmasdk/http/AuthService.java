package com.rentatix.aurasmasdk.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import ralbetor.AuthCallback;
import ralbetor.AuthStateListener;
import ralbetor.AuthStateNotifier;
import ralbetor.AuthStateResetter;
import ralbetor.AuthTokenCallback;
import ralbetor.LocationTracker;
import ralbetor.ResultCallback;
import ralbetor.ResultCallbackAdapter;
import ralbetor.TagLogger;
import ralbetor.TokenResponseParser;
import ralbetor.UrlEncodedRequest;
import ralbetor.UsernameResultHandler;

import com.rentatix.aurasmasdk.ActiveUser;
import com.rentatix.aurasmasdk.RentatixContext;
import com.rentatix.aurasmasdk.AuthState;
import com.rentatix.aurasmasdk.annotations.KeepBasicSDK;
import com.rentatix.aurasmasdk.annotations.KeepFullSDK;
import com.rentatix.aurasmasdk.errors.RentatixErrorType;
import com.rentatix.aurasmasdk.errors.RentatixException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.MapType;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Service that interacts with the authorization apis. This includes management of a user's
 * authorization state, such as login, logout, and retrieving an active user.
 */
@KeepBasicSDK
public final class AuthService {
    private static final TagLogger log = new TagLogger("AuthService");
    /**
     * One service per RentatixContext, created on first request and kept for the life of the
     * process; access goes through the synchronized getInstance.
     */
    private static Map<RentatixContext, AuthService> instances =
    	new HashMap<RentatixContext, AuthService>();

    private final RentatixContext context;
    private final LocationTracker locationTracker;
    private final Handler handler;
    private final Set<AuthStateListener> listeners;

    private AuthState state = AuthState.None;
    private String username;
    private String userId;

  /**
   * @param ctx RentatixContext
   * @param locationTracker LocationTracker
   */
  private AuthService(RentatixContext ctx, LocationTracker locationTracker) {
    context = ctx;
    this.locationTracker = locationTracker;
    handler = new Handler();
    listeners = new CopyOnWriteArraySet<AuthStateListener>();
    // The session's listener gets an AuthStateResetter bound to this instance, so session events
    // can reach this service's auth state.
    context.getSessionInfo().setInvalidGrantListener(new AuthStateResetter(this));
  }

  /**
   * 
   * @param rentatixContext is the RentatixContext to get the service for.
   * @return The instance of AuthService for the given context
   * @throws RentatixException when <tt>rentatixContext</tt> is null.
   */
  @KeepBasicSDK
  public static synchronized AuthService getInstance(RentatixContext rentatixContext)
  	throws RentatixException {
      if(rentatixContext == null) {
	      throw new RentatixException(null, 
	        new NullPointerException("rentatixContext is null"),
	        RentatixErrorType.RENTATIX_CONTEXT_IS_NULL);
      }
      AuthService instance = instances.get(rentatixContext);
      if(instance == null) {
	      instance = new AuthService(rentatixContext, 
	          LocationTracker.getInstance(rentatixContext.getContext()));
	      // The instance is stored before loadPreferences runs, so a log out resumed from
	      // preferences already finds it registered.
	      instances.put(rentatixContext, instance);
      	  instance.loadPreferences();
    }
    return instance;
  }

  // Package-level entry points to the private state, for the callbacks of the ralbetor package.
  public static RentatixContext getContext(AuthService service) { return service.context; }

  public static void setUsername(AuthService service, String username) { service.username = username; }

  public static void setUserId(AuthService service, String userId) { service.userId = userId; }

  public static void updateState(AuthService service, AuthState state) { service.setState(state); }

  public static void resetState(AuthService service) {
    synchronized (service) { service.state = AuthState.None; }
  }

  public static Set<AuthStateListener> getListeners(AuthService service) { return service.listeners; }

  /**
   * 
   * @return the username of the current user.
   * 		Can be null, if no one is logged in.
   */
  public final String getUsername() { return username; }
  
  public final String getUserId() { return userId; }

  /**
   * Adds a listener. This listener will notify the application of events occurring within
   * this class.
   * @param listener the listener to be notified on auth state changes.
   */
  @KeepBasicSDK
  public final void addListener(AuthStateListener listener) { listeners.add(listener); }

  /**
   * 
   * @return Get the current authorization status.
   */
  @KeepBasicSDK
  public final synchronized AuthState getState() {
    return state;
  }

  /**
   * Restores the saved user id, username and auth state
   * from shared preferences into values on this instance.
   */
  private synchronized void loadPreferences() {
    Context c = context.getContext();
    SharedPreferences prefs =
      c.getSharedPreferences("RentatixSDK", Context.MODE_PRIVATE);

    userId = prefs.getString("AuramsaUserId", null);
    username = prefs.getString("RentatixUsername", null);

    // A stored logging-out flag wins over the stored user: an interrupted log out is resumed
    // rather than restoring the user.
    if(prefs.getBoolean("RentatixIsLoggingOut", false)) {
      state = AuthState.LoggingOut;
      logOut();
    } else if(username == null) {
      state = AuthState.None;
    } else if(prefs.getBoolean("RentatixIsGuest", false)) {
      state = AuthState.Guest;
    } else {
      state = AuthState.User;
    }
  }

  /**
   * Saves the auth state, user id and username into shared preferences.
   */
  public final synchronized void savePreferences() {
    SharedPreferences.Editor editor =
      context.getContext().getSharedPreferences("RentatixSDK", Context.MODE_PRIVATE).edit();

    // Only Guest and LoggingOut are stored as flags; User is inferred on load from a non-null
    // username with both flags false.
    editor.putBoolean("RentatixIsGuest", state == AuthState.Guest);
    editor.putBoolean("RentatixIsLoggingOut", state == AuthState.LoggingOut);
    // The key spelling "AuramsaUserId" has to match loadPreferences exactly, or the stored id is
    // never read back.
    editor.putString("AuramsaUserId", userId);
    editor.putString("RentatixUsername", username);
    // commit writes synchronously, so the values are on disk before the log out continues.
    editor.commit();
  }

  /**
   * Starts an async log in process.
   *
   * @param username The username for the login
   * @param listener The listener to notify on the
   * 		status of the async log in attempt. A null <tt>username</tt>
   * 		or a wrong auth state is reported to it as an error.
   * @throws RentatixException
   */
  @KeepBasicSDK
  public final void logIn(String username, ResultCallback<String> listener)
    throws RentatixException {
      startLogin(username, listener);
  }

private synchronized void startLogin(String username,
  ResultCallback<String> listener) {
  // Any state other than None is refused, including LoggingOut, which gets its own message; errors
  // go to the listener, never thrown.
  if(state != AuthState.None) {
    String msg = state == AuthState.LoggingOut ?
    "Unable to log in until we have finished logging out" :
    "A user is already logged in";
    listener.onResult(null,
      new RentatixException(null, new IllegalStateException(msg),
      RentatixErrorType.INVALID_AUTH_STATE));
  } else if(username == null) {
    listener.onResult(null, new RentatixException(null,
      new NullPointerException("username is null"),
      RentatixErrorType.PARAMETER_IS_NULL));
  } else {
    TokenResponseParser tokenRequest = new TokenResponseParser();
    tokenRequest.setServerType(ServerType.OAUTH); 
    tokenRequest.setPath("/token");
	tokenRequest.addPostParam("grant_type", "password");
	tokenRequest.addPostParam("username", username);
	// Guest is the state handed to the token callback for this login.
	context.getSessionInfo().submit(tokenRequest).addCallback(
	    new AuthTokenCallback(this, listener, username, AuthState.Guest));
  }
}


  /**
   * Set a new value for CurrentAuthState and notifies @see AuthStateListener observers
   * @param newState the AuthState to change to.
   */
  private synchronized void setState(AuthState newState) {
    // Listeners are notified only on a real change and only if any are registered; notification is
    // posted to the handler rather than made inline.
    if(!listeners.isEmpty() && (state == null || !state.equals(newState))) {
      handler.post(new AuthStateNotifier(this, newState));
    }
    state = newState;
  }

  /**
   * Creates a new guest user.
   * @param listener the callback to notify on result of the action.
   * @throws RentatixException
   */
  @KeepBasicSDK
  @SuppressWarnings("unchecked")
  public final void createGuest(ResultCallback<String> listener)
    throws RentatixException {
      TypeFactory tf = TypeFactory.defaultInstance();
      MapType mt = tf.constructMapType(HashMap.class, String.class, String.class);
      UrlEncodedRequest<Map<String, String>> request =
      new UrlEncodedRequest<Map<String, String>>(mt);
      request.setServerType(ServerType.OAUTH);
      request.setPath("/guests");
      // The guest response is read as a String-to-String map and passed to UsernameResultHandler.
      context.getSessionInfo().submit(request).addCallback(new UsernameResultHandler(listener));
  }

  /**
   * Gets the currently logged in user.
   * @param callback where the result is sent to.
   * @throws RentatixException
   * 		If no user is logged in or userId was not defined, the error is sent to the callback.
 * @sdkFull
   */
  @KeepFullSDK
  public final synchronized void getActiveUser(ResultCallback<ActiveUser> callback)
    throws RentatixException {
      // Guest and User states may fetch the active user; None and LoggingOut are reported to the
      // callback as errors.
      if(state == AuthState.LoggingOut || state == AuthState.None) {
        callback.onResult(null, new RentatixException(null,
          new IllegalStateException("No user is logged in."),
          RentatixErrorType.INVALID_AUTH_STATE));
      } else if(userId == null || "".equals(userId)) {
        callback.onResult(null,
          new RentatixException("userId is null or blank", null,
          RentatixErrorType.PARAMETER_IS_NULL));
      } else {
        TypeFactory tf = TypeFactory.defaultInstance();
        JavaType type = tf.uncheckedSimpleType(ActiveUser.class);
        UrlEncodedRequest<ActiveUser> request = new UrlEncodedRequest<ActiveUser>(type);
        request.setServerType(ServerType.PHONE);
        request.setPath("user/me");
        request.addPostParam("id", userId);
        context.getSessionInfo().submit(request).addCallback(new ResultCallbackAdapter<ActiveUser>(callback));
      }
  }

  /**
   * Clears the session and the stored user, saves that,
   * and then finishes the log out in the background.
   */
  private synchronized void logOut() {
    // The session, stored values and preferences are cleared before the background AuthCallback
    // runs; the state itself is not changed here.
    context.getSessionInfo().setTokens(null, null);
    userId = username = null;
    savePreferences();

    context.getSessionInfo().resetExecutor();

    context.execute(new AuthCallback(this));
  }
}
