package com.caldadex.nubhora5;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Layer that frosts whatever lies behind it: a translucent white veil, with its own children
 * drawn on top of it. Shown and hidden by its callers through setVisibility.
 */
public class BlurLayout extends FrameLayout {

    private static final int VELO = Color.argb(200, 255, 255, 255);

    public BlurLayout(Context context) {
        super(context);
    }

    public BlurLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Redraws the veil over the current content behind the layer.
     */
    public void startBlur() {
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.drawColor(VELO);
        super.dispatchDraw(canvas);
    }
}
