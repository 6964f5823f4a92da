/*
 * ArrayAdapter over file paths for the My Photos list. Rows come from the given layout, and Glide
 * loads each path into the row's iv_mycreation_cutp image.
 */
package com.torretia.gardenphotoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torretia.gardenphotoeditor.R;

import java.util.List;

/**
 * Rows of My Photos: each saved photo, by its path, loaded with Glide.
 */
public class PhotoListAdapter extends ArrayAdapter<String> {
    /**
     * Kept here because this class's getView inflates the row layout itself.
     */
    private final int resource;

    public PhotoListAdapter(Context context, int resource, List<String> paths) {
        super(context, resource, paths);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row and inflates one only when the list has none to give.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        ImageView photo = row.findViewById(R.id.iv_mycreation_cutp);
        // Glide replaces any earlier load on the same image view, so a recycled row ends up with
        // this row's photo.
        Glide.with(getContext()).load(getItem(position)).into(photo);
        return row;
    }
}
