package com.svg.parser;

import android.content.res.AssetManager;

import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for svg-android's SVGParser (not served): hands the parsing on to the served androidsvg
 * library. As in svg-android, a document that does not parse throws an unchecked exception.
 */
public class SVGParser {

    public static SVG getSVGFromAsset(AssetManager assetManager, String path) throws IOException {
        return getSVGFromInputStream(assetManager.open(path));
    }

    public static SVG getSVGFromInputStream(InputStream inputStream) {
        try {
            return new SVG(com.caverock.androidsvg.SVG.getFromInputStream(inputStream));
        } catch (SVGParseException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
