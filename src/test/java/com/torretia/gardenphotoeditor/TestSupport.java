/*
 * Helpers for the Robolectric tests. They provide a two-colour photo with a known split, a
 * single-event touch sender, and a main-looper drain that also gives background threads time to
 * post their results.
 */
package com.torretia.gardenphotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** What the tests share. */
public class TestSupport {

    /** Writes a PNG whose left half is red and right half blue. */
    public static File writePhoto(File file, int width, int height) throws IOException {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The bitmap is filled blue first, then columns 0 to width/2-1 are painted red. A width of
        // 100 gives red columns 0-49; 101 gives the same.
        photo.eraseColor(Color.BLUE);
        for (int x = 0; x < width / 2; x++)
            for (int y = 0; y < height; y++)
                photo.setPixel(x, y, Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG keeps the colours exact, so tests can compare pixels with Color.RED.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Sends one touch event to the view, as the window would. */
    public static void touch(View view, int action, float x, float y) {
        // Event times and meta state are zero. dispatchTouchEvent runs the view's full dispatch,
        // so a ViewGroup passes the event down to its children as at run time.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Runs what the main looper holds, waiting for work posted from other threads. */
    public static void idle() throws InterruptedException {
        // idle() runs only tasks already queued. The short sleep lets worker threads, such as
        // Glide's, post more work, which the next call runs, so tests call this in loops.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }
}
