package com.svg.parser;

import android.graphics.drawable.PictureDrawable;

/**
 * Stand-in for svg-android's SVG (not served): a parsed SVG document, rendered by the served
 * androidsvg library.
 */
public class SVG {
    private final com.caverock.androidsvg.SVG document;

    SVG(com.caverock.androidsvg.SVG document) {
        this.document = document;
    }

    public PictureDrawable createPictureDrawable() {
        return new PictureDrawable(document.renderToPicture());
    }
}
