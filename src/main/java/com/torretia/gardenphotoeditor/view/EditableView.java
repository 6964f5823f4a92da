/*
 * Base class for items on the editor's canvas. Subclasses keep their content bounds in box and
 * draw first, then call super.onDraw. setInEdit switches a white 2dp outline round box on or off,
 * drawn on top of the subclass's content.
 */
package com.torretia.gardenphotoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * An editable item of the editor's canvas: in edit mode it draws a border round its content box.
 */
public class EditableView extends View {
    /**
     * In this view's coordinates; subclasses place and move it.
     */
    protected final RectF box = new RectF();
    protected boolean inEdit;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EditableView(Context context) {
        super(context);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        // Redraws so the border appears or disappears at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (inEdit)
            canvas.drawRect(box, borderPaint);
    }
}
