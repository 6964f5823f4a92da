/*
 * Robolectric tests of the editor screen. Each starts from a 20x100 cutout placed in
 * CutPasteActivity.cutoutBitmap before the activity is built. The canvas main_frm_cutp holds one
 * non-sticker child first and the stickers after it, so the newest sticker is the last child. The
 * tests cover the frame and emoji panels, sticker touches, the text editor round trip, the gallery
 * permission flow and cropping, and saving to the Pictures folder. Several tests poll with idle()
 * for work done off the main thread.
 */
package com.torretia.gardenphotoeditor.activity;

import static com.torretia.gardenphotoeditor.TestSupport.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.torretia.gardenphotoeditor.AppState;
import com.torretia.gardenphotoeditor.R;
import com.torretia.gardenphotoeditor.TestSupport;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

/**
 * Native graphics again, needed for the frame, crop and saved-file pixel checks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorActivityTest {
    /**
     * Kept so a test can pause and resume the editor around the text screen.
     */
    private ActivityController<EditorActivity> controller;
    private EditorActivity editor;
    private ViewGroup canvas;

    @Before
    public void openEditor() {
        // Set before the editor is built, because the editor opens with this bitmap as its first
        // sticker.
        CutPasteActivity.cutoutBitmap = Bitmap.createBitmap(20, 100, Bitmap.Config.ARGB_8888);
        controller = Robolectric.buildActivity(EditorActivity.class).setup();
        editor = controller.get();
        canvas = editor.findViewById(R.id.main_frm_cutp);
    }

    private int stickerCount() {
        // Child 0 is not a sticker, so it is left out of the count.
        return canvas.getChildCount() - 1;
    }

    private boolean showsFrame(int resId) {
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.iv_frm_cutp)).getDrawable()).getBitmap();
        // Compares pixels, because the ImageView holds its own decoded bitmap, not the one decoded
        // here.
        return shown.sameAs(BitmapFactory.decodeResource(editor.getResources(), resId));
    }

    /**
     * The lists are HorizontalListViewCutp, whose single child is the row of items. Clicking an
     * item runs the list's item listener with that position.
     */
    private void tapItem(int listId, int position) {
        ((ViewGroup) ((ViewGroup) editor.findViewById(listId)).getChildAt(0)).getChildAt(position).performClick();
    }

    /** Answers the permission request as the system does, once that request is over. */
    private void answer(int requestCode, String[] permissions, int result) {
        // Calling onRequestPermissionsResult directly skips the framework step that clears this
        // flag, and while it stays set the handler could not ask again. It is set by reflection
        // because the field is not public.
        ReflectionHelpers.setField(editor, "mHasCurrentPermissionsRequest", false);
        editor.onRequestPermissionsResult(requestCode, permissions, new int[]{result});
    }

    @Test
    public void opensWithTheCutoutOverTheFirstFrame() {
        // The editor starts with exactly one sticker, the cutout, selected over frame frm_1.
        assertEquals(1, stickerCount());
        assertSame(canvas.getChildAt(1), EditorActivity.currentSticker);
        assertTrue(showsFrame(R.drawable.frm_1));
    }

    @Test
    public void framesPanelChangesTheFrame() {
        View panel = editor.findViewById(R.id.FrameLay_cutp);
        // The camera icon opens the frames panel.
        editor.findViewById(R.id.iv_camera_cutp).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        tapItem(R.id.frame_list_cutp, 1);
        assertTrue(showsFrame(AppState.frameResIds[1]));
        editor.findViewById(R.id.close_framelist_cutp).performClick();
        // The panel is checked only after the main looper has run one second of delayed work,
        // because it does not hide at once.
        shadowOf(editor.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void emojiBecomesTheStickerInEdit() {
        editor.findViewById(R.id.iv_emogy_cutp).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.emogylay_cutp).getVisibility());
        // Position 2 of the emoji row adds a sticker on top and selects it.
        tapItem(R.id.grid_emogy_cutp, 2);
        assertEquals(2, stickerCount());
        assertSame(canvas.getChildAt(2), EditorActivity.currentSticker);
    }

    /** A tap on the canvas, which hands it to the stickers from the top one down. */
    private void tap(float x, float y) {
        // DOWN then UP at one point: enough for a sticker to take focus, with no MOVE to drag it.
        TestSupport.touch(canvas, MotionEvent.ACTION_DOWN, x, y);
        TestSupport.touch(canvas, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void touchesFocusDragDuplicateAndRemove() throws Exception {
        // The tall cutout fills the canvas's height; the square emoji above it covers its middle.
        tapItem(R.id.grid_emogy_cutp, 0);
        // Lets the new emoji sticker get its size and fitted box before any touch.
        idle();
        View cutout = canvas.getChildAt(1);
        View emoji = canvas.getChildAt(2);
        float middle = canvas.getWidth() / 2f;
        // The cutout, five times taller than wide, spans the canvas height around the middle. The
        // square emoji fills the width and starts at this top.
        float top = (canvas.getHeight() - canvas.getWidth()) / 2f;
        // Halfway between the canvas top and the emoji: only the cutout is there. The emoji
        // returns false and the touch falls through to the cutout.
        tap(middle, top / 2);
        assertSame(cutout, EditorActivity.currentSticker);

        // Dragged down by 200 pixels, the emoji no longer covers the cutout's upper middle.
        TestSupport.touch(canvas, MotionEvent.ACTION_DOWN, middle, top + 10);
        TestSupport.touch(canvas, MotionEvent.ACTION_MOVE, middle, top + 210);
        assertSame(emoji, EditorActivity.currentSticker);
        // top+20 is now above the moved emoji, so the cutout takes the tap.
        tap(middle, top + 20);
        assertSame(cutout, EditorActivity.currentSticker);
        // top+220 is inside the moved emoji.
        tap(middle, top + 220);
        assertSame(emoji, EditorActivity.currentSticker);

        // Two pixels inside the emoji's top-right corner, now at (width, top+200), within the
        // duplicate handle's reach.
        tap(canvas.getWidth() - 2, top + 201);
        idle();
        // The copy is added on top and selected.
        assertEquals(3, stickerCount());
        assertSame(canvas.getChildAt(3), EditorActivity.currentSticker);
        // This hits a delete handle only if the copy's box sits at (0, top), the unmoved fitted
        // place. Removing the copy leaves the dragged emoji as child 2.
        tap(1, top + 1);
        assertEquals(2, stickerCount());
        assertSame(emoji, canvas.getChildAt(2));
    }

    @Test
    public void textEditorAddsTextSticker() throws Exception {
        // The text icon starts TextEditActivity; Robolectric records the intent instead of
        // launching it.
        editor.findViewById(R.id.iv_text_cutp).performClick();
        Intent open = shadowOf(editor).getNextStartedActivity();
        // Pausing stands for the editor leaving the foreground, so the later resume runs the
        // editor's pick-up of the text.
        controller.pause();
        TextEditActivity text = Robolectric.buildActivity(TextEditActivity.class, open).setup().get();
        ((EditText) text.findViewById(R.id.et_text_cutp)).setText("Roses");
        text.findViewById(R.id.btn_text_done_cutp).performClick();
        assertTrue(text.isFinishing());
        // The text screen wrote its image to this fixed path; a one-word text renders wider than
        // it is tall.
        Bitmap written = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/temporary_new_cut_out_text_tai.png");
        assertTrue(written.getWidth() > written.getHeight());

        // Resuming adds the text as a second sticker and clears hasPendingText, so a later resume
        // does not add it again.
        controller.resume();
        assertEquals(2, stickerCount());
        assertFalse(EditorActivity.hasPendingText);
    }

    @Test
    public void galleryPhotoIsCroppedIntoTheFrame() throws Exception {
        ShadowActivity shadow = shadowOf(editor);
        String[] read = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // The gallery icon first asks for READ_EXTERNAL_STORAGE.
        editor.findViewById(R.id.iv_gallery_cutp).performClick();
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertArrayEquals(read, asked.requestedPermissions);
        // A denial while a rationale may still be shown leads the editor to ask again, so a new
        // request is recorded.
        shadowOf(editor.getPackageManager()).setShouldShowRequestPermissionRationale(read[0], true);
        answer(asked.requestCode, read, PackageManager.PERMISSION_DENIED);
        assertNotSame(asked, asked = shadow.getLastRequestedPermission());
        // Once the user chose not to be asked again, a denial asks no more.
        shadowOf(editor.getPackageManager()).setShouldShowRequestPermissionRationale(read[0], false);
        answer(asked.requestCode, read, PackageManager.PERMISSION_DENIED);
        // The same request object proves that nothing new was asked.
        assertSame(asked, shadow.getLastRequestedPermission());
        // With the permission granted in the shadow and the answer GRANTED, the editor starts the
        // gallery pick.
        shadowOf(editor.getApplication()).grantPermissions(read);
        answer(asked.requestCode, read, PackageManager.PERMISSION_GRANTED);
        Intent pick = shadow.getNextStartedActivityForResult().intent;

        // 140x140 with columns 0-69 red.
        File photo = TestSupport.writePhoto(new File(editor.getCacheDir(), "garden.png"), 140, 140);
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ImageView frame = editor.findViewById(R.id.iv_frm_cutp);
        Drawable before = frame.getDrawable();
        // The picked image loads in the background, so the test polls up to 100 rounds until the
        // frame image changes.
        for (int i = 0; i < 100 && frame.getDrawable() == before; i++)
            idle();
        assertNotSame(before, frame.getDrawable());

        // After loading, the editor starts the cropper. Its intent is run in a real
        // CropImageActivity, and the cropper's result is handed back to the editor.
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Bitmap cropped = ((BitmapDrawable) frame.getDrawable()).getBitmap();
        // The crop keeps the full 140-pixel width at a height of 80, and its top-left pixel comes
        // from the red half.
        assertEquals(140, cropped.getWidth());
        assertEquals(80, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(0, 0));
    }

    @Test
    public void saveWritesTheCanvasAndOpensSharing() throws Exception {
        // A file in the folder's place: nothing is written and nothing is shared.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Garden Photo Editor");
        // A plain file under the folder's name, so the folder cannot be created.
        folder.getParentFile().mkdirs();
        folder.createNewFile();
        editor.findViewById(R.id.ivSave_cutp).performClick();
        // Waits up to 100 rounds while the editor's dialog is still showing.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing(); i++)
            idle();
        // A failed save starts no activity.
        assertNull(shadowOf(editor).getNextStartedActivity());
        // Removing the blocking file lets the second save create the folder.
        folder.delete();

        // Set beforehand to show that a save clears it, so Back on the share screen will not
        // reopen My Photos.
        AppState.fromPhotoList = true;
        editor.findViewById(R.id.ivSave_cutp).performClick();
        Intent next = null;
        // Polls until the editor starts the next screen.
        for (int i = 0; i < 100 && next == null; i++) {
            idle();
            next = shadowOf(editor).getNextStartedActivity();
        }
        assertEquals(PhotoShareActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(AppState.fromPhotoList);

        // Exactly one file is saved. Its path goes into AppState.savedImagePath for the share
        // screen, and its name is Photo, 8 digits, an underscore, 6 digits and .jpg.
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertEquals(saved[0].getPath(), AppState.savedImagePath);
        assertTrue(saved[0].getName().matches("Photo\\d{8}_\\d{6}\\.jpg"));
        // The saved image has the canvas's width, so the canvas is rendered at its own size.
        assertEquals(canvas.getWidth(), BitmapFactory.decodeFile(AppState.savedImagePath).getWidth());
        // The file was handed to the media scanner, so gallery apps can list it.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(AppState.savedImagePath));
    }
}
