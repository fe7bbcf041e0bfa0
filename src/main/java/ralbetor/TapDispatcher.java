/*
 * Runnable that reports a tap at (x, y) to the listener's touch wrapper, then clears the
 * listener's stored press runnable, in that order.
 */
package ralbetor;

import com.rentatix.aurasmasdk.view.GLTouchListener;

public final class TapDispatcher implements Runnable {
    final GLTouchListener listener;
    final float x;
    final float y;

    public TapDispatcher(GLTouchListener listener, float x, float y) {
        this.listener = listener;
        this.x = x;
        this.y = y;
    }

    @Override // java.lang.Runnable
    public final void run() {
        GLTouchListener.getTouchWrapper(this.listener).didTap(this.x, this.y);
        GLTouchListener.clearPressRunnable(this.listener);
    }
}
