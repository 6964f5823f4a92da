/*
 * Builds a horizontal list inside a HorizontalScrollView. setAdapter asks the adapter for every
 * view once and puts them all in one LinearLayout row. Each view's click calls the stored item
 * listener with its position and item id. There is no recycling and no data-change observer, so a
 * changed adapter needs another setAdapter call.
 */
package com.torretia.gardenphotoeditor.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * One row of an adapter's item views that scrolls sideways; a tap on an item calls the item click
 * listener with its position.
 */
public class HorizontalListViewCutp extends HorizontalScrollView {
    private final LinearLayout row;
    private AdapterView.OnItemClickListener onItemClickListener;

    public HorizontalListViewCutp(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayout is horizontal by default, which lays the items in a row; a
        // HorizontalScrollView may hold only this one child.
        row = new LinearLayout(context);
        addView(row);
    }

    public void setAdapter(final ListAdapter adapter) {
        // Clearing first lets setAdapter be called again without doubling the items.
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View item = adapter.getView(position, null, row);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The parent argument is null because this is not an AdapterView. The listener
                    // is read at click time, so it may be set after setAdapter but must be set
                    // before the first tap.
                    onItemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
                }
            });
            row.addView(item);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }
}
