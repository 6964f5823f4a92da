/*
 * Robolectric tests for MyPhotosActivity and PhotoShareActivity, working in the "Garden Photo
 * Editor" folder under the public Pictures directory. The listing test creates two jpg files and a
 * subfolder, and expects only the files to be listed with the empty-state image hidden. Tapping a
 * file must store its path and fromPhotoList in AppState and start PhotoShareActivity. Another
 * test leaves the folder empty and checks the empty image and the back button. The share test
 * writes real bytes and checks they can be read back through the shared content Uri. It then
 * checks that back depends on AppState.fromPhotoList.
 */
package com.torretia.gardenphotoeditor.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.torretia.gardenphotoeditor.AppState;
import com.torretia.gardenphotoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MyPhotosActivityTest {
    private final File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    /**
     * Each test creates this folder itself when it needs files, since nothing in the class sets it
     * up.
     */
    private final File folder = new File(pictures, "Garden Photo Editor");

    @Test
    public void listsSavedFilesAndOpensSharing() throws Exception {
        // mkdirs also creates the parent folder; the count of 2 below shows that this subdirectory
        // is not listed.
        new File(folder, "Album").mkdirs();
        File first = new File(folder, "Photo1.jpg");
        first.createNewFile();
        new File(folder, "Photo2.jpg").createNewFile();
        MyPhotosActivity photos = Robolectric.buildActivity(MyPhotosActivity.class).setup().get();
        ListView list = photos.findViewById(R.id.grv_mycreation_cutp);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, photos.findViewById(R.id.img_mycreation_cutp).getVisibility());

        // No listing order is assumed. The adapter items are path strings, so the position of the
        // first file is looked up before clicking.
        int position = first.getPath().equals(list.getAdapter().getItem(0)) ? 0 : 1;
        // A null view is enough, since performItemClick just hands the position on to the list's
        // click listener.
        list.performItemClick(null, position, position);
        assertEquals(first.getPath(), AppState.savedImagePath);
        assertTrue(AppState.fromPhotoList);
        assertEquals(PhotoShareActivity.class.getName(), shadowOf(photos).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFolderShowsTheEmptyTextAndBackGoesHome() {
        // No file is created in this test, so the list is empty.
        MyPhotosActivity photos = Robolectric.buildActivity(MyPhotosActivity.class).setup().get();
        assertEquals(View.VISIBLE, photos.findViewById(R.id.img_mycreation_cutp).getVisibility());
        photos.findViewById(R.id.img_back_cutp).performClick();
        assertEquals(PelliActivity.class.getName(), shadowOf(photos).getNextStartedActivity().getComponent().getClassName());
        assertTrue(photos.isFinishing());
    }

    @Test
    public void sharesThePhotoAndGoesBack() throws Exception {
        File photo = new File(folder, "Photo1.jpg");
        // This test creates no subfolder, so the folder must be made here before the write.
        folder.mkdirs();
        // As on a device, Pictures lies in the external storage that the FileProvider serves.
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        byte[] bytes = "photo".getBytes();
        Files.write(photo.toPath(), bytes);
        // PhotoShareActivity reads the path to share from AppState. fromPhotoList starts as false
        // so the first back press can be checked.
        AppState.savedImagePath = photo.getPath();
        AppState.fromPhotoList = false;
        PhotoShareActivity share = Robolectric.buildActivity(PhotoShareActivity.class).setup().get();

        share.findViewById(R.id.btn_share_cutp).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        // The started Intent is a chooser; the actual ACTION_SEND Intent travels inside it under
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // Reading through the content resolver checks that the Uri resolves to this file's exact
        // bytes, not just that it has a content scheme.
        try (InputStream in = share.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(bytes, in.readAllBytes());
        }

        share.onBackPressed();
        // With fromPhotoList false, back starts no activity.
        assertNull(shadowOf(share).getNextStartedActivity());
        AppState.fromPhotoList = true;
        // With fromPhotoList true, the same back press returns to MyPhotosActivity.
        share.onBackPressed();
        assertEquals(MyPhotosActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }
}
