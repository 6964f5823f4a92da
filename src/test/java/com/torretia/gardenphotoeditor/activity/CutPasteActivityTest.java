/*
 * Drives CutPasteActivity from end to end. The first test captures the pick intent the activity
 * starts and feeds back a file Uri of the red/blue photo. It then traces a triangle with single
 * touches and checks the cutout's size, its colours and the hand-off to EditorActivity. The second
 * test checks that a cancelled pick closes the screen.
 */
package com.torretia.gardenphotoeditor.activity;

import static com.torretia.gardenphotoeditor.TestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.torretia.gardenphotoeditor.R;
import com.torretia.gardenphotoeditor.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/**
 * Native graphics mode makes Bitmap and Canvas hold real pixels, which the pixel checks need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutPasteActivityTest {

    @Test
    public void tracedPartBecomesTheCutout() throws Exception {
        CutPasteActivity cut = Robolectric.buildActivity(CutPasteActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(cut);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // 100x100 with columns 0-49 red, so the triangle lies wholly in the red half.
        File photo = TestSupport.writePhoto(new File(cut.getCacheDir(), "photo.png"), 100, 100);
        // Delivers the result as the system would, which runs onActivityResult and loads the photo
        // into the trace view.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // A triangle over the red half, traced in the view's coordinates of photo pixels.
        View surface = cut.findViewById(R.id.trace_view_cutp);
        // Repeats TraceView's CENTER fit: scale by the smaller side and centre on the other axis.
        // Photo point (p,q) then sits at (left+p*scale, top+q*scale).
        float scale = Math.min(surface.getWidth(), surface.getHeight()) / 100f;
        float left = (surface.getWidth() - 100 * scale) / 2;
        float top = (surface.getHeight() - 100 * scale) / 2;
        touch(surface, MotionEvent.ACTION_DOWN, left + 10 * scale, top + 10 * scale);
        touch(surface, MotionEvent.ACTION_MOVE, left + 40 * scale, top + 10 * scale);
        // UP adds the third point, so the traced triangle in photo pixels is (10,10), (40,10),
        // (10,90).
        touch(surface, MotionEvent.ACTION_UP, left + 10 * scale, top + 90 * scale);
        cut.findViewById(R.id.btn_cut_done_cutp).performClick();

        Bitmap cutout = CutPasteActivity.cutoutBitmap;
        // Bounds from 10 to 40 and from 10 to 90 give 30x80; the delta of 1 allows for float
        // rounding.
        assertEquals(30, cutout.getWidth(), 1);
        assertEquals(80, cutout.getHeight(), 1);
        // Part pixel (3,5) is photo pixel (13,15), inside the triangle and red.
        assertEquals(Color.RED, cutout.getPixel(3, 5));
        // Part pixel (27,70) is photo pixel (37,80). At y=80 the hypotenuse reaches only x=13.75,
        // so this pixel is clipped away and transparent, though it is red in the photo.
        assertEquals(0, Color.alpha(cutout.getPixel(27, 70)));
        // Done must both start the editor and finish this screen.
        assertEquals(EditorActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(cut.isFinishing());
    }

    @Test
    public void cancelledPickClosesTheScreen() {
        CutPasteActivity cut = Robolectric.buildActivity(CutPasteActivity.class).setup().get();
        // RESULT_CANCELED with null data; onActivityResult returns before it reads the data.
        shadowOf(cut).receiveResult(shadowOf(cut).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(cut.isFinishing());
    }
}
