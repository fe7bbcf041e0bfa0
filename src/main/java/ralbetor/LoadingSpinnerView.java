/*
 * Draws a busy indicator of seven white dots: one fixed at the center and six dimmer ones whose
 * distance from it follows a sine of elapsed time. start sets animating and requests a draw, and
 * each onDraw while animating calls invalidate, so drawing repeats until stop clears the flag.
 * stop also resets the timer. layout derives the center and sizes from the view's size.
 */
package ralbetor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public final class LoadingSpinnerView extends View {
    private boolean animating;
    private int centerX;
    private int centerY;
    private float dotOffsetX;
    private float dotRadius;
    private long elapsed;
    private float halfSwing;
    private float maxRadius;
    private long startTime;
    private float swing;
    private boolean started = false;
    private final Paint dotPaint = new Paint();
    private final Paint dimPaint = new Paint();

    public LoadingSpinnerView(Context context) {
        super(context);
        this.dotPaint.setStyle(Paint.Style.FILL);
        this.dotPaint.setColor(Color.WHITE);
        this.dotPaint.setAntiAlias(true);
        this.dimPaint.set(this.dotPaint);
        // Alpha 153 of 255, about 60 percent, for the six moving dots.
        this.dimPaint.setAlpha(153);
    }

    @Override // android.view.View
    protected final void onDraw(Canvas canvas) {
        if (this.animating) {
            if (!this.started) {
                this.startTime = System.currentTimeMillis();
                this.started = true;
            }
            this.elapsed = System.currentTimeMillis() - this.startTime;
            // Past 3500 ms, startTime moves forward by 3500 so the next frame measures from the
            // new cycle; this frame still uses the full elapsed value.
            if (this.elapsed > 3500) {
                this.startTime += 3500;
            }
            // The factor is 2π/3500, giving one full sine period per 3500 ms: at 875 ms swing
            // equals maxRadius, at 1750 ms it is 0, at 2625 ms it is -maxRadius.
            this.swing = this.maxRadius * ((float) Math.sin(0.0017951958020513104d * this.elapsed));
            this.halfSwing = this.swing * 0.5f;
            // 0.8660254 is sin 60° and 0.5 is cos 60°, so the six outer dots sit on a hexagon of
            // radius swing.
            this.dotOffsetX = this.swing * 0.8660254f;
            canvas.drawCircle(this.centerX, this.centerY, this.dotRadius, this.dotPaint);
            canvas.drawCircle(this.centerX, this.centerY - this.swing, this.dotRadius, this.dimPaint);
            canvas.drawCircle(this.centerX - this.dotOffsetX, this.centerY - this.halfSwing, this.dotRadius, this.dimPaint);
            canvas.drawCircle(this.centerX + this.dotOffsetX, this.centerY - this.halfSwing, this.dotRadius, this.dimPaint);
            canvas.drawCircle(this.centerX - this.dotOffsetX, this.centerY + this.halfSwing, this.dotRadius, this.dimPaint);
            canvas.drawCircle(this.centerX + this.dotOffsetX, this.centerY + this.halfSwing, this.dotRadius, this.dimPaint);
            canvas.drawCircle(this.centerX, this.centerY + this.swing, this.dotRadius, this.dimPaint);
            invalidate();
        }
    }

    @Override // android.view.View
    public final void layout(int left, int top, int right, int bottom) {
        // Center relative to the view itself, e.g. a 200 by 100 view gives (100, 50).
        this.centerX = (right - left) / 2;
        this.centerY = (bottom - top) / 2;
        // maxRadius is 1.19 times the smaller half-size (e.g. width 200 gives 100), wherever the
        // view is placed; a zero width or height gives 0.
        this.maxRadius = Math.min(this.centerX, this.centerY) * 1.19f;
        // Dividing out 1.19 makes the dot radius about a twelfth of the smaller half-size, e.g. 50
        // gives about 4.17.
        this.dotRadius = (this.maxRadius * 0.083333f) / 1.19f;
        super.layout(left, top, right, bottom);
    }

    public final void start() {
        this.animating = true;
        // postInvalidate lets start be called from a non-UI thread.
        postInvalidate();
    }

    public final void stop() {
        this.animating = false;
        // Resetting started makes the next start begin again at phase zero.
        this.started = false;
    }
}
