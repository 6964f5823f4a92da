/*
 * Binds AppInfo records to grid cells inflated from item_app_cutp: the name goes to a text view,
 * and Glide loads the icon string into an image view. The list is held by reference, not copied,
 * so the owner must notify the adapter after changing it.
 */
package com.torretia.gardenphotoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torretia.gardenphotoeditor.R;
import com.torretia.gardenphotoeditor.util.AppInfo;

import java.util.List;

/**
 * Cells of the exit screen's apps grid: each app's icon, loaded with Glide, and its name.
 */
public class AppGridAdapter extends RecyclerView.Adapter<AppGridAdapter.AppHolder> {
    private final Context context;
    private final List<AppInfo> apps;

    public AppGridAdapter(Context context, List<AppInfo> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the layout's size attributes
        // and leaves adding the cell to RecyclerView.
        return new AppHolder(LayoutInflater.from(context).inflate(R.layout.item_app_cutp, parent, false));
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        AppInfo app = apps.get(position);
        holder.name.setText(app.name);
        // Glide loads the icon string as a URL or path off the main thread. A new load into a
        // recycled holder replaces its earlier request.
        Glide.with(context).load(app.icon).into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Looks up the two views once per cell, so binding does not search the layout again.
     */
    static class AppHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        AppHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_app_icon_cutp);
            name = itemView.findViewById(R.id.tv_app_name_cutp);
        }
    }
}
