package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

/**
 * Stand-in for PDFView (com.github.mhiew:android-pdf-viewer), whose PDFium renderer is native Android
 * code that the JVM can't load: a plain view that takes the file to show and draws nothing.
 */
public class PDFView extends View {

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator();
    }

    public class Configurator {
        /** The real view decodes and renders the document here; the stand-in has no renderer. */
        public void load() {
        }
    }
}
