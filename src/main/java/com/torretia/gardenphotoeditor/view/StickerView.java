/*
 * Holds one bitmap and the rectangle box it is drawn into. The box is fitted when the view first
 * gets a size and after that is only moved, never scaled. Touches go to the StickerListener: a
 * DOWN on a handle asks for remove or duplicate, but only in edit mode. A DOWN elsewhere inside
 * box asks for focus, and the MOVE events after it shift box by each finger step.
 */
package com.torretia.gardenphotoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * One bitmap on the editor's canvas, at first fitted inside this view and centred. In edit mode a
 * delete handle sits at its top left corner and a duplicate handle at its top right; a finger on
 * the bitmap drags it. A touch outside the bitmap is left to the sticker below.
 */
public class StickerView extends EditableView {
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint duplicatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12dp; it is also half the side of the square hit area around each handle.
     */
    private final float handleRadius;
    private Bitmap bitmap;
    private StickerListener listener;
    /**
     * The previous touch point, so each MOVE shifts box by the distance since the last event.
     */
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        deletePaint.setColor(Color.RED);
        duplicatePaint.setColor(Color.GREEN);
        handleRadius = 12 * getResources().getDisplayMetrics().density;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Emptying box makes the next onSizeChanged fit the new bitmap. onSizeChanged reads
        // bitmap, so setBitmap must come before the first layout.
        box.setEmpty();
        invalidate();
    }

    public void setOperationListener(StickerListener listener) {
        this.listener = listener;
    }

    private boolean onHandle(float x, float y, float handleX, float handleY) {
        // A square test, not a circle: with a 24px radius, a touch 20px right of and 20px above
        // the handle still hits.
        return Math.abs(x - handleX) <= handleRadius && Math.abs(y - handleY) <= handleRadius;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first size fits the bitmap; later size changes keep a dragged position. A
        // 20x100 bitmap in a 300x500 view is scaled by 5 into a 100x500 box from x=100.
        if (box.isEmpty()) {
            RectF bitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Matrix fit = new Matrix();
            fit.setRectToRect(bitmapRect, new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
            fit.mapRect(box, bitmapRect);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Scales the whole bitmap into box, so the box sets the drawn size.
        canvas.drawBitmap(bitmap, null, box, null);
        // The border is drawn after the bitmap so it stays visible on top.
        super.onDraw(canvas);
        if (inEdit) {
            canvas.drawCircle(box.left, box.top, handleRadius, deletePaint);
            canvas.drawCircle(box.right, box.top, handleRadius, duplicatePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Handles are tested before the body, so a corner touch inside box removes or
            // duplicates instead of focusing. Where the two handles overlap on a box at most
            // 2*handleRadius wide, delete wins.
            if (inEdit && onHandle(x, y, box.left, box.top)) {
                listener.onRemove();
            } else if (inEdit && onHandle(x, y, box.right, box.top)) {
                listener.onDuplicate(this);
            } else if (box.contains(x, y)) {
                listener.onFocus(this);
            } else {
                // Returning false on DOWN means this view gets none of the gesture's later events,
                // and the parent offers the touch to the sticker underneath.
                return false;
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // If lastX is 100 and a MOVE reports 130, box shifts 30px right. Any MOVE drags the
            // box, in edit mode or not.
            box.offset(x - lastX, y - lastY);
            invalidate();
        }
        // Also stored on DOWN, so the first MOVE measures from the touch-down point.
        lastX = x;
        lastY = y;
        return true;
    }

    public interface StickerListener {
        void onRemove();

        void onDuplicate(StickerView stickerView);

        void onFocus(StickerView stickerView);
    }
}
