/*
 * Draws the normal TextView content, then a bitmap layer of the same size on top of it. Touches
 * draw a wide, round stroke in CLEAR mode into that bitmap, so the text below shows through. The
 * layer exists only after the first non-zero size, and every resize rebuilds it fully covered. On
 * finger-up, BitmapUtils measures the clear fraction of the layer, which is then reported through
 * IRevealListener.
 */
package com.zennotec.Retrofit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

// A TextView under an opaque grey layer that the finger erases. After each stroke the listener
// gets the fraction of the layer that is clear, and onRevealed once it is all clear.
public class ScratchTextView extends TextView {
    private static final int LAYER_COLOR = 0xFFB0B0B0; // no zero byte, so it counts as covered

    private Bitmap layer;
    private Canvas layerCanvas;
    private final Path path = new Path();
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IRevealListener revealListener;
    /**
     * Makes onRevealed fire once per layer; onSizeChanged sets it back to false.
     */
    private boolean revealed;

    public ScratchTextView(Context context) {
        super(context);
        init();
    }

    public ScratchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScratchTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        // The width scales with screen density: 40 dp becomes 80 px on a density-2 screen, so
        // strokes look the same size everywhere.
        erasePaint.setStrokeWidth(40 * getResources().getDisplayMetrics().density);
    }

    public void setRevealListener(IRevealListener listener) {
        this.revealListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A bitmap can't have zero width or height, and createBitmap rejects such sizes.
        if (w <= 0 || h <= 0) return;
        layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        layer.eraseColor(LAYER_COLOR);
        layerCanvas = new Canvas(layer);
        revealed = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (layer != null) canvas.drawBitmap(layer, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before the first layout there is nothing to erase, so the TextView handles the touch.
        if (layerCanvas == null) return super.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                // The zero-length segment lets a single tap clear a round dot, thanks to the round
                // cap.
                path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                layerCanvas.drawPath(path, erasePaint);
                path.reset();
                invalidate();
                reportReveal();
                return true;
            default:
                // Other actions, such as cancel, draw nothing; the path stays until the next down
                // resets it.
                return true;
        }
        // The whole path since the down is redrawn on each move; clearing pixels that are already
        // clear changes nothing.
        layerCanvas.drawPath(path, erasePaint);
        invalidate();
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true;
    }

    private void reportReveal() {
        if (revealListener == null) return;
        float percent = BitmapUtils.getTransparentPixelPercent(layer);
        revealListener.onRevealPercentChangedListener(this, percent);
        if (percent >= 1f && !revealed) {
            revealed = true;
            revealListener.onRevealed(this);
        }
    }

    public interface IRevealListener {
        void onRevealed(ScratchTextView tv);

        void onRevealPercentChangedListener(ScratchTextView v, float percent);
    }
}
