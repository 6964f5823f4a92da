/*
 * Displays the photo at AppState.savedImagePath through Glide. Share sends it to a chooser as
 * image/jpeg, through a FileProvider content Uri rather than a raw file path. Back reopens My
 * Photos when AppState.fromPhotoList is set, and then closes this screen as usual.
 */
package com.torretia.gardenphotoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.torretia.gardenphotoeditor.AppState;
import com.torretia.gardenphotoeditor.R;

import java.io.File;

/**
 * Shows the photo at AppState.savedImagePath and shares it as image/jpeg.
 */
public class PhotoShareActivity extends Activity {

    private void sharePhoto() {
        // The authority is the package name plus ".provider" and must match a FileProvider
        // declared for it. getUriForFile throws if the file lies outside that provider's
        // configured folders.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider",
                new File(AppState.savedImagePath));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The receiving app can read this one Uri only through this grant.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

    @Override
    public void onBackPressed() {
        // MyPhotosActivity closed itself to open this screen, so Back opens it again.
        if (AppState.fromPhotoList)
            startActivity(new Intent(this, MyPhotosActivity.class));
        // super then finishes this screen as usual.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_share);
        Glide.with(this).load(AppState.savedImagePath).into((ImageView) findViewById(R.id.iv_share_photo_cutp));
        findViewById(R.id.btn_share_cutp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePhoto();
            }
        });
    }
}
