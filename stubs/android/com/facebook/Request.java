/* Plain stand-in for the Facebook Android SDK 3.x, a sign-in service that is not rebuilt here
 * (see Session): a status update that is sent nowhere and succeeds when its session is open. */
package com.facebook;

public class Request {
    public interface Callback { void onCompleted(Response response); }

    private final Session session;
    private final Callback callback;

    private Request(Session session, Callback callback) {
        this.session = session;
        this.callback = callback;
    }

    public static Request newStatusUpdateRequest(Session session, String message, Callback callback) {
        return new Request(session, callback);
    }

    /** The session is checked now; the callback is called on a new background thread. */
    public void executeAsync() {
        boolean open = session != null && session.isOpened();
        Response response = new Response(open ? null : new FacebookRequestError("Session is not open"));
        new Thread(() -> {
            if (callback != null)
                callback.onCompleted(response);
        }, "FacebookRequest").start();
    }
}
