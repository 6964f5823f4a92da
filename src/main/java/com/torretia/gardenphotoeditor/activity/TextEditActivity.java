/*
 * Turns typed text into an image sticker. Done draws the text in black on a transparent bitmap
 * sized to the text and writes it as a PNG at one fixed external-storage path. It sets
 * EditorActivity.hasPendingText and closes this screen. Every new text overwrites the same file,
 * so the flag is all the editor needs to find it.
 */
package com.torretia.gardenphotoeditor.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.torretia.gardenphotoeditor.R;

import java.io.FileOutputStream;

/**
 * Text editor: Done renders the typed text in one line to the PNG that EditorActivity's onResume
 * adds as a sticker.
 */
public class TextEditActivity extends Activity {
    private EditText textField;

    private void saveTextImage() {
        String text = textField.getText().toString();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(48 * getResources().getDisplayMetrics().density);
        // The width is the text's advance rounded up, and at least 1, so empty text still makes a
        // valid bitmap.
        int width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
        // The ascent is negative and the descent positive, so the height spans both. At 96px text,
        // an ascent of -89 and a descent of 23 give 112.
        int height = (int) Math.ceil(paint.descent() - paint.ascent());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The baseline at -ascent puts the tallest glyphs at the top edge.
        new Canvas(bitmap).drawText(text, 0, -paint.ascent(), paint);
        String path = Environment.getExternalStorageDirectory() + "/temporary_new_cut_out_text_tai.png";
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // Set only when compress returns without an exception, so a failed write leaves no
            // flag for the editor.
            EditorActivity.hasPendingText = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closes whether or not the write succeeded.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_edit);
        textField = findViewById(R.id.et_text_cutp);
        findViewById(R.id.btn_text_done_cutp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTextImage();
            }
        });
    }
}
