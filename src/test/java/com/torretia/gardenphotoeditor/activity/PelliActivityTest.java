/*
 * Robolectric test that StartApp.launcherIntent() targets PelliActivity, and that on that home
 * screen the start button opens CutPasteActivity, the my-photos button opens MyPhotosActivity and
 * back opens ExitAct.
 */
package com.torretia.gardenphotoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torretia.gardenphotoeditor.R;
import com.torretia.gardenphotoeditor.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PelliActivityTest {

    @Test
    public void homeOpensCutPasteMyPhotosAndExit() {
        Intent launcher = StartApp.launcherIntent();
        assertEquals(PelliActivity.class.getName(), launcher.getComponent().getClassName());
        // Built from the launcher Intent, so the activity receives the same Intent as on a real
        // launch.
        PelliActivity home = Robolectric.buildActivity(PelliActivity.class, launcher).setup().get();
        ShadowActivity shadow = shadowOf(home);

        home.findViewById(R.id.btn_start_cutp).performClick();
        // getNextStartedActivity removes each Intent as it returns it, so each check sees only
        // what the click just before it started.
        assertEquals(CutPasteActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btn_my_photos_cutp).performClick();
        assertEquals(MyPhotosActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        home.onBackPressed();
        assertEquals(ExitAct.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
