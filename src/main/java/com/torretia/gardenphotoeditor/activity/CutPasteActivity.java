/*
 * Cuts a free-form piece out of a gallery photo. onCreate starts the gallery pick with request
 * code 1, and onActivityResult decodes the chosen image into TraceView. Touches on TraceView build
 * a path in view coordinates. Done maps that path back into photo pixels and clips the photo to
 * it. It stores the result in the static cutoutBitmap for the next screen, starts EditorActivity
 * and closes this one.
 */
package com.torretia.gardenphotoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torretia.gardenphotoeditor.R;

import java.io.InputStream;

/**
 * Cut out: the user picks a photo from the gallery and traces the part to keep with a finger;
 * Done keeps that part in cutoutBitmap and opens EditorActivity.
 */
public class CutPasteActivity extends Activity {
    /** The traced part of the photo, transparent outside the trace. */
    public static Bitmap cutoutBitmap;
    /**
     * Set in onCreate before the pick is started, so onActivityResult always finds it.
     */
    private TraceView traceView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves nothing to cut, so the screen closes.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        // The Uri is opened through the content resolver, so both content and file Uris work; the
        // test passes a file Uri. Any exception while opening or decoding closes the screen, the
        // same as a cancel.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            traceView.setPhoto(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_paste);
        traceView = findViewById(R.id.trace_view_cutp);
        findViewById(R.id.btn_cut_done_cutp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the trace as it stands at the tap; with no trace the whole photo is passed
                // on.
                cutoutBitmap = traceView.cutout();
                startActivity(new Intent(CutPasteActivity.this, EditorActivity.class));
                // Finishing here means Back from the editor does not come back to this screen.
                finish();
            }
        });
        // Only on a fresh start: after a recreation the pick has already been launched, and
        // launching it again would open a second picker.
        if (savedInstanceState == null)
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
    }

    /** Shows the photo, fitted and centred, and the finger's trace over it. */
    public static class TraceView extends View {
        /**
         * Kept in view coordinates; cutout() converts it to photo pixels.
         */
        private final Path trace = new Path();
        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Bitmap photo;

        public TraceView(Context context, AttributeSet attrs) {
            super(context, attrs);
            linePaint.setColor(Color.RED);
            linePaint.setStyle(Paint.Style.STROKE);
            // A 4dp stroke, for example 8 pixels at density 2.
            linePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        }

        void setPhoto(Bitmap photo) {
            this.photo = photo;
            // A new photo drops the old trace, which was drawn against the old photo's placement.
            trace.reset();
            invalidate();
        }

        /**
         * Maps the photo's pixels onto this view, fitted and centred.
         */
        private Matrix photoToView() {
            // CENTER keeps the aspect ratio. A 100x100 photo in a 300x500 view is scaled by 3 and
            // moved down by (500-300)/2 = 100.
            Matrix matrix = new Matrix();
            matrix.setRectToRect(new RectF(0, 0, photo.getWidth(), photo.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            return matrix;
        }

        /**
         * The photo's pixels inside the closed trace, cut to the trace's bounds; with no trace,
         * the whole photo.
         */
        Bitmap cutout() {
            // Returns the photo object itself, not a copy.
            if (trace.isEmpty())
                return photo;
            Path path = new Path(trace);
            // Closing joins the last point to the first, so the clip covers the enclosed area even
            // when the finger stopped short.
            path.close();
            Matrix viewToPhoto = new Matrix();
            // The inverse maps view points back to photo pixels. With the 300x500 example, view
            // point (30,130) becomes photo pixel (10,10).
            photoToView().invert(viewToPhoto);
            path.transform(viewToPhoto);
            RectF bounds = new RectF();
            path.computeBounds(bounds, true);
            // Clamps the bounds to the photo, so a trace running past its edges adds no empty
            // margin.
            bounds.intersect(0, 0, photo.getWidth(), photo.getHeight());
            // The size is kept at least 1, because createBitmap throws on a zero width or height;
            // a trace along a straight line has zero-area bounds. A triangle at (10,10), (40,10)
            // and (10,90) gives a 30x80 part.
            Bitmap part = Bitmap.createBitmap(Math.max(1, Math.round(bounds.width())),
                    Math.max(1, Math.round(bounds.height())), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(part);
            // Moves the bounds' top-left to the part's origin, so the clip and the draw can both
            // use photo coordinates.
            canvas.translate(-bounds.left, -bounds.top);
            canvas.clipPath(path);
            // Only pixels inside the clip are written. The rest of the new ARGB_8888 bitmap stays
            // transparent.
            canvas.drawBitmap(photo, 0, 0, null);
            return part;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Nothing is drawn until the pick returns a photo.
            if (photo == null)
                return;
            // The fit is recomputed on every draw, so the photo follows size changes; the trace is
            // already in view coordinates.
            canvas.drawBitmap(photo, photoToView(), null);
            canvas.drawPath(trace, linePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Every DOWN starts a new trace. MOVE, UP and any other action add a line segment, so
            // DOWN, MOVE, UP gives three points. Returning true keeps the rest of the gesture
            // coming to this view.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                trace.reset();
                trace.moveTo(event.getX(), event.getY());
            } else {
                trace.lineTo(event.getX(), event.getY());
            }
            invalidate();
            return true;
        }
    }
}
