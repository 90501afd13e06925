/*
 * Sets a fixed typeface on the paint for both measuring and drawing the spanned text.
 */
package com.caldadex.nubhora5;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws the spanned text (a hint, for instance) in the given typeface.
 */
class CustomTypefaceSpan extends MetricAffectingSpan {
    private final Typeface typeface;

    CustomTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        aplicar(paint);
    }

    /**
     * Setting the typeface while measuring too keeps the measured widths in step with the drawn
     * glyphs.
     */
    @Override
    public void updateMeasureState(TextPaint paint) {
        aplicar(paint);
    }

    private void aplicar(Paint paint) {
        paint.setTypeface(typeface);
    }
}
