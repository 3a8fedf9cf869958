/*
 * Touchable colour picker that paints two full-size gradient layers over each other and turns a
 * touch into the colour at that spot for a listener. The shaders are rebuilt in onSizeChanged so
 * they match the current size. colorAt computes the colour with arithmetic rather than reading
 * pixels.
 */
package com.pelnelia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

// Colour area: hues from left to right, white at the top, the pure hue in the middle, black at the bottom.
public class GradientView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    /**
     * Red sits at both ends so the hue sweep wraps around. The seven stops are spread evenly
     * because the positions passed are null.
     */
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
    private final Paint huePaint = new Paint();
    private final Paint shadePaint = new Paint();
    private OnColorChangedListener listener;

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        huePaint.setShader(new LinearGradient(0, 0, w, 0, HUES, null, Shader.TileMode.CLAMP));
        // Two stops at 0.5 switch sharply from fading-out white to fading-in black, which leaves
        // the pure hue on the middle line.
        shadePaint.setShader(new LinearGradient(0, 0, 0, h, new int[]{Color.WHITE, 0x00ffffff, 0x00000000, Color.BLACK},
                new float[]{0, 0.5f, 0.5f, 1}, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), huePaint);
        canvas.drawRect(0, 0, getWidth(), getHeight(), shadePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A zero size would make the fractions infinite or NaN, so no colour is reported before
        // layout.
        if (listener != null && getWidth() > 0 && getHeight() > 0) {
            listener.onColorChanged(colorAt(event.getX() / getWidth(), event.getY() / getHeight()));
        }
        // Returning true keeps the view receiving the move events that follow in the gesture.
        return true;
    }

    // the colour drawn at a point given as fractions of the width and height
    int colorAt(float x, float y) {
        // x stays below 1 so the hue never reaches 360 degrees, and touches outside the view are
        // clamped to its edges.
        x = Math.max(0, Math.min(x, 0.999f));
        y = Math.max(0, Math.min(y, 1));
        int hue = Color.HSVToColor(new float[]{x * 360, 1, 1});
        // At y = 0.25 the hue is mixed halfway with white, and at y = 0.75 halfway with black.
        return y < 0.5f ? mix(Color.WHITE, hue, y * 2) : mix(hue, Color.BLACK, (y - 0.5f) * 2);
    }

    /**
     * Blends each channel linearly and rounds it, so 255 toward 0 at t = 0.5 gives 128.
     */
    private static int mix(int from, int to, float t) {
        return Color.rgb(Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }
}
