/*
 * Rebuilds a TrackingWebView's transformMatrix from its nextTransformVals and redraws the view.
 * With the pre and post steps, a point is first scaled by anchor size over view size, then shifted
 * by the origin, then passed through the given values, and finally mapped to pixels.
 */
package ralbetor;

import com.rentatix.aurasmasdk.view.TrackingWebView;

public final class TransformUpdater implements Runnable {
    final TrackingWebView view;

    public TransformUpdater(TrackingWebView trackingWebView) {
        this.view = trackingWebView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.view.transformMatrix.setValues(this.view.nextTransformVals);
        this.view.transformMatrix.preTranslate(this.view.originX, this.view.originY);
        this.view.transformMatrix.preScale(this.view.anchorWidth / this.view.getWidth(), this.view.anchorHeight / this.view.getHeight());
        // Scaling by half the size with y negated, then shifting by half the size, maps -1..1 to
        // view pixels with y downward: for width 400, x = 1 lands on 400 and x = -1 on 0.
        this.view.transformMatrix.postScale(this.view.getWidth() / 2.0f, (-this.view.getHeight()) / 2.0f);
        this.view.transformMatrix.postTranslate(this.view.getWidth() / 2.0f, this.view.getHeight() / 2.0f);
        this.view.invalidate();
    }
}
