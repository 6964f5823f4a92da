/*
 * Home screen wiring: Start opens the cut-out screen, My Photos opens the list of saved photos,
 * and Back goes to the exit screen instead of closing.
 */
package com.torretia.gardenphotoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torretia.gardenphotoeditor.R;

/** Home screen: Start cuts out, My Photos lists the saved photos, Back opens the exit screen. */
public class PelliActivity extends Activity {

    @Override
    public void onBackPressed() {
        // super is not called, so Back never finishes this activity by itself; only the exit
        // screen is opened.
        startActivity(new Intent(this, ExitAct.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pelli);
        findViewById(R.id.btn_start_cutp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PelliActivity.this, CutPasteActivity.class));
            }
        });
        findViewById(R.id.btn_my_photos_cutp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PelliActivity.this, MyPhotosActivity.class));
            }
        });
    }
}
