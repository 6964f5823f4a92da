/*
 * Builds the editing screen, where bitmaps are stacked as StickerView layers inside one canvas
 * layout with a frame image, then captured and saved as a JPEG. Stickers come from the cutout
 * bitmap at start-up, from the emoji strip, from duplicates, and from a text image picked up in
 * onResume when the static hasPendingText flag is set. The static currentSticker and
 * currentEditable fields track which layer is in edit mode, and focusing a sticker turns edit mode
 * off on the others. The gallery button picks and crops a photo for the frame image view, after a
 * runtime read-storage permission request on newer systems. Saving clears the edit state, captures
 * the canvas through SaveImageTask, writes it to the public Pictures folder, and then opens the
 * share screen, either directly or after an interstitial ad closes.
 */
package com.torretia.gardenphotoeditor.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.torretia.gardenphotoeditor.AppState;
import com.torretia.gardenphotoeditor.R;
import com.torretia.gardenphotoeditor.adapter.EmojiAdapter;
import com.torretia.gardenphotoeditor.adapter.FrameAdapter;
import com.torretia.gardenphotoeditor.view.EditableView;
import com.torretia.gardenphotoeditor.view.StickerView;
import com.torretia.gardenphotoeditor.util.HorizontalListViewCutp;
import com.torretia.gardenphotoeditor.util.UriPathResolver;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditorActivity extends Activity implements View.OnClickListener {
    /**
     * Request code sent with the combined camera and write-storage request in ensurePermissions
     * and matched in onRequestPermissionsResult.
     */
    private final int CAMERA_GALLERY_PERMISSION = 4;
    /**
     * Request code for the read-storage request made from the gallery button, so
     * onRequestPermissionsResult can tell the two requests apart.
     */
    private final int GALLERY_READ_EXTERNAL_PERMISSION = 5;
    ImageView frameButton;
    RelativeLayout mainFrame;
    RelativeLayout framePanel;
    RelativeLayout emojiPanel;
    /**
     * Static holders of the layer in edit mode, shared by focusSticker and each sticker's onFocus
     * callback, which both switch edit mode off on the old holders before marking the new sticker.
     */
    public static EditableView currentEditable;
    public static StickerView currentSticker;
    /**
     * Checked and reset in onResume; when true, the text image file is decoded and added as a
     * sticker on that resume.
     */
    public static boolean hasPendingText = false;
    /**
     * Stickers currently on mainFrame, kept in step with the layout: every add appends to both,
     * and onRemove takes the view out of both.
     */
    private ArrayList<View> stickerViews;
    private ImageView closeFrameButton;


    private HorizontalListViewCutp emojiList;
    private HorizontalListViewCutp frameList;

    private FrameAdapter frameAdapter;
    private EmojiAdapter emojiAdapter;
    private ImageView frameImage;

    private RelativeLayout canvasLayout;
    private ImageView galleryButton;
    private ImageView textButton;
    private ImageView emojiButton;
    private ImageView saveButton;
    private ProgressDialog saveProgressDialog;
    private String selectedImagePath;
    private InterstitialAd interstitialAd;
    private ProgressDialog adProgressDialog;

    /**
     * Wraps the bitmap in a StickerView that fills mainFrame, wires its remove, duplicate and
     * focus callbacks, adds it above earlier layers and puts it in edit mode. In the shown code it
     * is called only for the start-up cutout; addStickerFromBitmap follows the same steps for
     * later stickers.
     */
    private void addSticker(Bitmap bitmap) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.StickerListener() {
            @Override
            public void onRemove() {
                // Removing from both the list and the layout keeps stickerViews matching what is
                // drawn.
                stickerViews.remove(stickerView);
                mainFrame.removeView(stickerView);

            }

            @Override
            public void onDuplicate(StickerView stickerView) {
                // Builds a new StickerView from the bitmap this sticker was created with; the
                // callback's stickerView argument is not used.
                addStickerFromBitmap(bitmap);
            }

            @Override
            public void onFocus(StickerView stickerView) {
                if (currentEditable != null)
                    currentEditable.setInEdit(false);
                // The previous holder leaves edit mode before the tapped sticker becomes
                // currentSticker.
                currentSticker.setInEdit(false);
                currentSticker = stickerView;
                stickerView.setInEdit(true);
            }
        });
        // Fill-parent size with centred gravity lets the sticker view cover the whole frame, and
        // since addView appends the child, each new sticker draws above the ones added before it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        params.gravity = Gravity.CENTER;
        mainFrame.addView(stickerView, params);
        stickerViews.add(stickerView);
        // Focusing right after adding makes the newest sticker the one in edit mode.
        focusSticker(stickerView);
    }

    /**
     * Same construction as addSticker, used for emoji picks, pending text images and duplicates;
     * each new sticker registers its own callbacks, so a duplicate can itself be duplicated or
     * removed.
     */
    private void addStickerFromBitmap(Bitmap bitmap) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.StickerListener() {
            @Override
            public void onRemove() {
                stickerViews.remove(stickerView);
                mainFrame.removeView(stickerView);

            }

            @Override
            public void onDuplicate(StickerView stickerView) {
                addStickerFromBitmap(bitmap);
            }

            @Override
            public void onFocus(StickerView stickerView) {
                if (currentEditable != null)
                    currentEditable.setInEdit(false);
                currentSticker.setInEdit(false);
                currentSticker = stickerView;
                stickerView.setInEdit(true);
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        params.gravity = Gravity.CENTER;
        mainFrame.addView(stickerView, params);
        stickerViews.add(stickerView);
        focusSticker(stickerView);

    }

    /**
     * Looks up the views, makes this activity the click listener for the toolbar buttons, builds
     * both horizontal lists, sizes the canvas to the display and adds the cutout sticker.
     * stickerViews and mainFrame are assigned before addSticker runs at the end, since addSticker
     * appends to both.
     */
    private void initViews() {
        closeFrameButton = findViewById(R.id.close_framelist_cutp);
        emojiPanel = findViewById(R.id.emogylay_cutp);
        framePanel = findViewById(R.id.FrameLay_cutp);

        galleryButton = findViewById(R.id.iv_gallery_cutp);
        galleryButton.setOnClickListener(EditorActivity.this);
        textButton = findViewById(R.id.iv_text_cutp);
        textButton.setOnClickListener(EditorActivity.this);
        mainFrame = findViewById(R.id.main_frm_cutp);
        stickerViews = new ArrayList<>();
        emojiButton = findViewById(R.id.iv_emogy_cutp);
        emojiButton.setOnClickListener(EditorActivity.this);
        initEmojiList();
        initFrameList();
        saveButton = findViewById(R.id.ivSave_cutp);
        saveButton.setOnClickListener(EditorActivity.this);
        frameButton = findViewById(R.id.iv_camera_cutp);
        frameButton.setOnClickListener(EditorActivity.this);

        // canvasLayout and mainFrame are the same view (main_frm_cutp): stickers are added through
        // one field and the saved image is captured through the other.
        canvasLayout = findViewById(R.id.main_frm_cutp);

        // Sets the canvas layout size to the display's pixel width and height, so the canvas asks
        // for the whole screen; the saved drawing cache is taken at whatever size the canvas is
        // laid out to.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        canvasLayout.getLayoutParams().height = height;
        canvasLayout.getLayoutParams().width = width;

        // Returning false leaves each touch unconsumed, so the view's own touch handling still
        // runs.
        canvasLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });

        frameImage = findViewById(R.id.iv_frm_cutp);
        // frm_1 is shown until a frame is picked from the list or a gallery photo replaces it.
        frameImage.setImageDrawable(getResources().getDrawable(R.drawable.frm_1));
        // Needs CutPasteActivity.cutoutBitmap to be set before this screen is created.
        addSticker(CutPasteActivity.cutoutBitmap);
        // The close button fades the frame panel out through slideDown.
        closeFrameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideDown(framePanel);

            }
        });
    }

    /**
     * Opens the share screen for the last saved file, and does nothing while savedImagePath is
     * null, as after a failed write. fromPhotoList is set false here, while MyPhotosActivity sets
     * it true when it opens the same screen.
     */
    private void openPhotoShare() {
        if (AppState.savedImagePath == null) return;
        Intent intent = new Intent(getApplicationContext(), PhotoShareActivity.class);
        AppState.fromPhotoList = false;
        startActivity(intent);
    }

    /**
     * Asks in one request for whichever of write-storage and camera are not yet granted and
     * returns false; returns true only when both were already granted. The user's answer arrives
     * later in onRequestPermissionsResult under CAMERA_GALLERY_PERMISSION.
     */
    private boolean ensurePermissions() {
        int permissionCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int permissionExternalWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionExternalWrite != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), CAMERA_GALLERY_PERMISSION);
            return false;
        }
        return true;
    }

    /**
     * The interstitial is offered after a save. The onAdClosed callback opens the share screen, so
     * the flow continues from the ad.
     */
    private void loadInterstitialAd() {
        // Loading starts from onCreate, so the ad may be ready by the time a save finishes;
        // SaveImageTask checks isLoaded before trying to show it.
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(this.getResources().getString(R.string.google_interestial));
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int error) {

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                openPhotoShare();
            }
        });
    }

    /**
     * Request code 2 is matched in onActivityResult, which previews the picked image and sends it
     * on to cropping.
     */
    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 2);
    }

    /**
     * Launched from onRequestPermissionsResult once both camera and write-storage are granted.
     */
    private void captureImageFromCamera() {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(takePhotoIntent, 1);
    }



    /**
     * Writes the bitmap as a JPEG at quality 90 into Pictures/<app name>, naming it Photo followed
     * by a yyyyMMdd_HHmmss timestamp, then asks the media scanner to index the file.
     */
    private void saveBitmapToGallery(Bitmap bitmap) {
        String root =
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).toString();
        File file_dir = new File(root + "/" + getResources().getString(R.string.app_name));
        // mkdirs creates the app folder and any missing parent folders.
        file_dir.mkdirs();
        String imageFileName = "Photo" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        File file = new File(file_dir, imageFileName);
        // Set before the write, and cleared if writing fails.
        AppState.savedImagePath = file.getPath();
        // Two saves within the same second give the same name, so the existing file is deleted and
        // the new image takes its place.
        if (file.exists()) file.delete();
        // try-with-resources closes the stream on both the success and failure paths.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            AppState.savedImagePath = null;
            Toast.makeText(this, "Photo not saved", Toast.LENGTH_SHORT).show();
        }
        // Scanning adds the file to the media index so it can appear in gallery apps; the listener
        // only logs the path and the content URI it got.
        MediaScannerConnection.scanFile(this,
                new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }

    /**
     * Turns edit mode off on the current sticker and current editable, if any, then records the
     * given sticker as current and turns its edit mode on. The null checks let it run when nothing
     * has focus yet, as for the first sticker.
     */
    private void focusSticker(StickerView stickerView) {
        if (EditorActivity.currentSticker != null) {
            EditorActivity.currentSticker.setInEdit(false);
        }
        if (EditorActivity.currentEditable != null) {
            EditorActivity.currentEditable.setInEdit(false);
        }
        EditorActivity.currentSticker = stickerView;
        EditorActivity.currentSticker.setInEdit(true);
    }

    /**
     * Lists the frames in AppState.frameResIds; tapping item n shows frameResIds[n] in frameImage,
     * so adapter positions must match array indices.
     */
    private void initFrameList() {
        frameList = findViewById(R.id.frame_list_cutp);
        frameAdapter = new FrameAdapter(this, AppState.frameResIds);
        frameList.setAdapter(frameAdapter);

        frameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                frameImage.setImageDrawable(getResources().getDrawable(AppState.frameResIds[position]));
            }
        });
    }




    /**
     * Tapping emoji n decodes emojiResIds[n] into a bitmap and adds it as a new sticker in edit
     * mode.
     */
    private void initEmojiList() {
        emojiList = findViewById(R.id.grid_emogy_cutp);
        emojiAdapter = new EmojiAdapter(this, AppState.emojiResIds);
        emojiList.setAdapter(emojiAdapter);

        emojiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bitmap tempBmp = BitmapFactory.decodeResource(getResources(), AppState.emojiResIds[position]);
                addStickerFromBitmap(tempBmp);
            }
        });
    }

    /**
     * One listener receives both buttons and tells them apart by its which argument.
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", listener).setNegativeButton("Cancel", listener).create().show();
    }

    /**
     * Captures and saves the canvas, then leads on to the share screen. onPreExecute shows a
     * progress dialog, doInBackground posts the capture and save to the UI thread because views
     * must be touched there, and onPostExecute turns the cache off, closes the dialog and chooses
     * between the ad and the share screen.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With the cache enabled, getDrawingCache returns a bitmap of the canvas and
                    // its child views as currently drawn.
                    canvasLayout.setDrawingCacheEnabled(true);
                    Bitmap finalBitmap = canvasLayout.getDrawingCache();
                    saveBitmapToGallery(finalBitmap);
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Turning the cache off drops the captured bitmap, so the next save captures the
            // canvas as it is then.
            canvasLayout.setDrawingCacheEnabled(false);
            saveProgressDialog.cancel();
            // When an ad is loaded, the share screen is reached through the ad listener after a
            // 1000 ms progress dialog. Otherwise it opens directly.
            if (EditorActivity.this.interstitialAd.isLoaded()) {
                adProgressDialog.show();
                // interstitialAd.show leads to onAdClosed, which calls openPhotoShare.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        adProgressDialog.dismiss();
                        interstitialAd.show();
                    }
                }, 1000);
            } else {
                openPhotoShare();
            }
        }

        @Override
        protected void onPreExecute() {
            // A new dialog is made for each run and cancelled in onPostExecute; touches outside it
            // do not dismiss it.
            saveProgressDialog = new ProgressDialog(EditorActivity.this);
            saveProgressDialog.setCanceledOnTouchOutside(false);
            saveProgressDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Loads the picked image into frameImage with Glide, centre-cropped, as a preview until the
     * crop result replaces it.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    void loadImage(String imageUri) {
        Glide.with(this)
                .load(imageUri)
                .centerCrop()
                .into(frameImage);
    } 

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    // UriPathResolver turns the returned content URI into a path, and any file:/
                    // prefix is stripped before Glide loads it.
                    selectedImagePath =  UriPathResolver.getPath(this, data.getData());
                    loadImage(selectedImagePath.replace("file:/", ""));
                    // Cropping starts from the original URI with a fixed 7:4 ratio, for example a
                    // 700 by 400 pixel area; its result comes back with request code 203.
                    CropImage.ActivityBuilder cropBuilder = CropImage.activity(data.getData());
                    cropBuilder.setFixAspectRatio(true);
                    cropBuilder.setAspectRatio(7, 4);
                    cropBuilder.start(this);
                    break;
                case 203: {
                    // getActivityResult reads the cropped image's URI from the returned intent,
                    // and frameImage shows it in place of the preview.
                    CropImageView.CropResult result = CropImage.getActivityResult(data);
                    if (resultCode == RESULT_OK) {
                        Uri resultUri = result.getUri();
                        frameImage.setImageURI(resultUri);
                    } else if (resultCode == 204) {
                        result.getError();
                    }
                    break;
                }
            }
        }
    }

    /**
     * The frame, gallery and text buttons hide the emoji panel, the emoji button shows it, and
     * save leaves it as it is.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The frame button (id iv_camera_cutp) opens the frame panel.
            case R.id.iv_camera_cutp:
                slideUp(framePanel);
                emojiPanel.setVisibility(View.GONE);
                break;
            case R.id.iv_gallery_cutp:
                emojiPanel.setVisibility(View.GONE);
                // Below API 23 storage permission is granted at install, so the picker opens at
                // once; from API 23 on, read access is checked and requested at runtime.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    pickImageFromGallery();
                } else {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        pickImageFromGallery();
                    } else {
                        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, GALLERY_READ_EXTERNAL_PERMISSION);
                        }
                    }
                }

                break;
            case R.id.iv_text_cutp:
                emojiPanel.setVisibility(View.GONE);
                // No result is awaited here; onResume adds a text sticker when hasPendingText is
                // set.
                Intent intent = new Intent(this, TextEditActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_emogy_cutp:
                emojiPanel.setVisibility(View.VISIBLE);
                break;
            case R.id.ivSave_cutp:

                // Edit mode is turned off before capture so the sticker is drawn out of its
                // in-edit state in the saved image.
                if (currentSticker != null) {
                    currentSticker.setInEdit(false);
                }

                SaveImageTask saveImageTask = new SaveImageTask();
                saveImageTask.execute();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is set before setContentView, and adProgressDialog is created here
        // because SaveImageTask.onPostExecute shows it.
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit_cutp);
        this.adProgressDialog = new ProgressDialog(this);
        adProgressDialog.setMessage("Loading Ad");
        loadInterstitialAd();
        loadInterstitialAd();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference means a later editor's focusSticker has no sticker from
        // this destroyed activity to act on.
        currentSticker = null;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case GALLERY_READ_EXTERNAL_PERMISSION:
                // Only READ_EXTERNAL_STORAGE is requested with this code, so index 0 is its
                // result. A denial asks again unless the user chose never to be asked again.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImageFromGallery();
                } else {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            && shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, GALLERY_READ_EXTERNAL_PERMISSION);
                    }
                }
                break;
            case CAMERA_GALLERY_PERMISSION: {
                // Results are matched by name, because the order of permissions depends on which
                // ones ensurePermissions found missing; for example, if only CAMERA was requested,
                // permissions holds just CAMERA.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.CAMERA, 0);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, 0);
                // An empty results array, as when the request is interrupted, skips all handling.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Log.d("EditorActivity", "sms & location services permission granted");
                        captureImageFromCamera();
                    } else {
                        Log.d("EditorActivity", "Some permissions are not granted ask again ");
                        // No rationale can be shown for either permission: point the user to the settings
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_SHORT).show();
                        } else {
                            // The positive button calls ensurePermissions, which requests the
                            // missing permissions again; the negative button does nothing.
                            showConfirmDialog("SMS and Location Services Permission required for this app", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ensurePermissions();
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;
                                    }
                                }
                            });
                        }
                    }
                }
            }
            break;
        }
    }

    /**
     * Runs on every return to this screen, including coming back from TextEditActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            if (hasPendingText) {
                // Add the text image rendered by the text editor as a sticker
                String mypath = Environment.getExternalStorageDirectory() + "/temporary_new_cut_out_text_tai.png";
                Bitmap textBitmap = BitmapFactory.decodeFile(mypath);
                addStickerFromBitmap(textBitmap);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // After the text sticker is added, the boolean stored under this preference key is
                // set to false.
                editor.putBoolean("com.tai.cutout.bubble_id.true", false);
                editor.apply();
            }
            // Cleared on every resume, even when nothing was pending, so a text image is added at
            // most once per set of the flag.
            hasPendingText = false;
        } catch (Exception ex) {
        }
    }

    /**
     * Fades the view to transparent over 300 ms and sets it to GONE only when the animation ends,
     * so it then takes no space and no touches.
     */
    public void slideDown(final View target) {
        target.animate().alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                target.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Makes the view visible first so the 500 ms fade to full opacity can be seen; clearing the
     * listener stops a pending slideDown end callback from hiding it again.
     */
    public void slideUp(final View target) {
        target.setVisibility(View.VISIBLE);

        target.animate().alpha(1).setDuration(500).setListener(null);
    }
}
