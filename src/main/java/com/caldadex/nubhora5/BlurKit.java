package com.caldadex.nubhora5;

import android.content.Context;

/**
 * Start-up of the blur that BlurLayout shows. BlurLayout draws a translucent veil and needs no
 * renderer, so init only has to be callable before the first startBlur.
 */
public class BlurKit {

    public static void init(Context context) {
    }
}
