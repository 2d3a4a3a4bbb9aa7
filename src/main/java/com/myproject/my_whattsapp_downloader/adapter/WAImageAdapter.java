/*
 * Binds image paths to grid cells, loading each thumbnail with Glide, and keeps a set of selected
 * adapter positions that shows a check mark on each chosen cell. The hosting fragment toggles,
 * counts and clears that set, and reads its positions to act on the matching rows.
 */
package com.myproject.my_whattsapp_downloader.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.myproject.my_whattsapp_downloader.R;
import com.myproject.my_whattsapp_downloader.model.WAImageModel;
import com.myproject.my_whattsapp_downloader.recycler.ImageViewHolder;

import java.util.ArrayList;

/**
 * Grid of image thumbnails with multi-select, the image twin of WAVideoAdapter: selection is kept
 * by adapter position.
 */
public class WAImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {
    private ArrayList<WAImageModel> arrayList;
    private Context context;
    /**
     * Holds only selected positions, as true keys; deselected ones are deleted, so size() is the
     * selected count.
     */
    private SparseBooleanArray mSelectedItemsIds;

    public WAImageAdapter(Context context, ArrayList<WAImageModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        this.mSelectedItemsIds = new SparseBooleanArray();
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(ImageViewHolder imageViewHolder, int i) {
        Glide.with(this.context).load(this.arrayList.get(i).getPath()).centerCrop().into(imageViewHolder.imageView);
        // A position missing from the array reads as false, so unselected cells hide the check
        // mark.
        imageViewHolder.imageViewCheck.setVisibility(this.mSelectedItemsIds.get(i) ? View.VISIBLE : View.GONE);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The video list item layout serves for image cells too.
        return new ImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wa_video_list_item, viewGroup, false));
    }

    public void toggleSelection(int i) {
        if (this.mSelectedItemsIds.get(i)) {
            this.mSelectedItemsIds.delete(i);
        } else {
            this.mSelectedItemsIds.put(i, true);
        }
        // Every cell is rebound, not just the toggled one, so all check marks redraw.
        notifyDataSetChanged();
    }

    public void removeSelection() {
        // A fresh array replaces the old one, so an array got earlier from getSelectedIds keeps
        // its old entries.
        this.mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return this.mSelectedItemsIds.size();
    }

    public SparseBooleanArray getSelectedIds() {
        // Returns the live array itself, not a copy, so later toggles show through it.
        return this.mSelectedItemsIds;
    }

    public WAImageModel getItem(int i) {
        return this.arrayList.get(i);
    }
}
