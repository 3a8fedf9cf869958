/*
 * Writes a 40 by 20 red-rectangle SVG to a temporary file and runs SvgLoadTask on its file URL for
 * an ImageView, then checks that the view's drawable has that size and draws red.
 */
package com.pelnelia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Robolectric really render, so the bitmap drawn below holds real
 * pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SvgLoadTaskTest {

    @Test
    public void j27_drawsTheSvgOfAUrlIntoTheImageView() throws Exception {
        File svg = File.createTempFile("logo", ".svg");
        Files.write(svg.toPath(), ("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"40\" height=\"20\">"
                + "<rect width=\"40\" height=\"20\" fill=\"#ff0000\"/></svg>").getBytes());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView imageView = new ImageView(activity);

        new SvgLoadTask(activity, svg.toURI().toURL().toString()).execute(imageView).get();
        // get() waits only for the task's result; idling the main looper runs what the task posted
        // there before the view is read.
        shadowOf(Looper.getMainLooper()).idle();

        Drawable drawable = imageView.getDrawable();
        assertEquals(40, drawable.getIntrinsicWidth());
        assertEquals(20, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 40, 20);
        drawable.draw(new Canvas(bitmap));
        // Pixel 20,10 is the centre of the 40 by 20 rectangle, which is filled with #ff0000, the
        // same colour as Color.RED.
        assertEquals(Color.RED, bitmap.getPixel(20, 10));
    }
}
