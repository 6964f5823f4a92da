/*
 * Lists the images saved in Pictures/<app name> and, when one is tapped, opens the share screen
 * for it, with a native banner ad shown below. onCreate builds the adapter on an empty list, fills
 * it from the folder's files, and shows the empty-state view when none were found. A tapped item's
 * path reaches PhotoShareActivity through the shared AppState fields, not through the intent.
 */
package com.torretia.gardenphotoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torretia.gardenphotoeditor.AppState;
import com.torretia.gardenphotoeditor.R;
import com.torretia.gardenphotoeditor.adapter.PhotoListAdapter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

import java.io.File;
import java.util.ArrayList;

public class MyPhotosActivity extends Activity {

    ListView photoList;
    ArrayList<String> photoPaths;
    PhotoListAdapter photoAdapter;
    TextView emptyText;
    private ImageView backButton;
    RelativeLayout adContainer;
    private NativeBannerAd nativeBannerAd;

    /**
     * The rendered banner, 100 dp high, is added to adContainer only after the ad loads; load
     * errors leave the container empty.
     */
    private void loadNativeBannerAd() {
        this.nativeBannerAd = new NativeBannerAd(this, this.getResources().getString(R.string.face_native_banner));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError error) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                View adView =
                        NativeBannerAdView.render(MyPhotosActivity.this,
                                nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100);
                adContainer.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeBannerAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        // The ad is destroyed before super.onDestroy; nativeBannerAd is assigned at the end of
        // onCreate.
        nativeBannerAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Refreshes the list before the normal back handling closes this screen.
        photoAdapter.notifyDataSetChanged();
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myalbum_cutp);
        emptyText = findViewById(R.id.img_mycreation_cutp);
        this.adContainer = findViewById(R.id.ad_container);
        photoPaths = new ArrayList<>();
        photoList = findViewById(R.id.grv_mycreation_cutp);
        photoAdapter = new PhotoListAdapter(this, R.layout.lst_mycreation_cutp, photoPaths);
        photoAdapter.notifyDataSetChanged();
        photoList.setAdapter(photoAdapter);
        backButton = findViewById(R.id.img_back_cutp);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Back goes to PelliActivity and finishes this screen instead of returning to
                // whatever started it.
                Intent intent = new Intent(MyPhotosActivity.this, PelliActivity.class);
                startActivity(intent);
                finish();
            }
        });
        photoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes photoPaths, the list the adapter was built on; fromPhotoList
                // set to true is what sets this path apart from the editor's.
                AppState.savedImagePath = photoPaths.get(position);
                AppState.fromPhotoList = true;
                Intent intent = new Intent(MyPhotosActivity.this, PhotoShareActivity.class);
                startActivity(intent);
                finish();
            }
        });

        try {
            String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + this.getResources().getString(R.string.app_name) + "/";
            File file_dir = new File(root);
            // listFiles returns null when the folder does not exist; the catch below then leaves
            // the list empty. Subfolders are skipped, and files are added in the order listFiles
            // returns them.
            for (File image : file_dir.listFiles()) {
                if (!image.isDirectory())
                    photoAdapter.add(image.getAbsolutePath());
            }
        } catch (Exception ex) {
        }
        // The empty-state view is shown only when no file was added.
        if (photoPaths.isEmpty())
            this.emptyText.setVisibility(View.VISIBLE);
        else
            this.emptyText.setVisibility(View.GONE);
        loadNativeBannerAd();
    }

}
