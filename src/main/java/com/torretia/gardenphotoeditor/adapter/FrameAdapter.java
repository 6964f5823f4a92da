/*
 * Adapter over a fixed array of drawable ids. Each item is the id, each item id is the position,
 * and each view is a new 64dp square ImageView.
 */
package com.torretia.gardenphotoeditor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Items of the editor's frame row: each the image of one drawable id.
 */
public class FrameAdapter extends BaseAdapter {
    private final Context context;
    private final int[] resIds;

    public FrameAdapter(Context context, int[] resIds) {
        this.context = context;
        this.resIds = resIds;
    }

    @Override
    public int getCount() {
        return resIds.length;
    }

    @Override
    public Object getItem(int position) {
        return resIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call builds a fresh view; HorizontalListViewCutp asks
        // for each view only once.
        ImageView imageView = new ImageView(context);
        // 64dp converted to pixels, for example 128 at density 2.
        int size = Math.round(64 * context.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        imageView.setImageResource(resIds[position]);
        return imageView;
    }
}
