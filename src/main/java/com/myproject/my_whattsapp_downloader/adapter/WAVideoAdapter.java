/*
 * Shows video thumbnails in a RecyclerView and tracks which positions are selected. Selection is
 * kept in a SparseBooleanArray keyed by adapter position that holds only selected entries, so its
 * size equals the selected count. Each change calls notifyDataSetChanged, which makes
 * onBindViewHolder redraw every row with either the check mark or the play icon.
 */
package com.myproject.my_whattsapp_downloader.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.myproject.my_whattsapp_downloader.R;
import com.myproject.my_whattsapp_downloader.model.WAImageModel;
import com.myproject.my_whattsapp_downloader.recycler.VideoViewHolder;

import java.util.ArrayList;

public class WAVideoAdapter extends RecyclerView.Adapter<VideoViewHolder> {
    private ArrayList<WAImageModel> arrayList;
    private Context context;
    private SparseBooleanArray mSelectedItemsIds;

    public WAVideoAdapter(Context context, ArrayList<WAImageModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        this.mSelectedItemsIds = new SparseBooleanArray();
    }

    @Override
    public int getItemCount() {
        return this.arrayList != null ? this.arrayList.size() : 0;
    }

    @Override
    public void onBindViewHolder(VideoViewHolder videoViewHolder, int i) {
        // Glide decodes the file at the item's path as a bitmap, sizes it to the image view's
        // current width and height, center-crops it and cross-fades it in.
        RequestOptions centerCrop = new RequestOptions().override(videoViewHolder.imageView.getWidth(), videoViewHolder.imageView.getHeight()).centerCrop();
        Glide.with(this.context).asBitmap().apply(centerCrop).load(this.arrayList.get(i).getPath()).transition(BitmapTransitionOptions.withCrossFade()).into(videoViewHolder.imageView);
        // A selected row shows the check mark in place of the play icon, and the early return
        // keeps the unselected branch from overriding that.
        if (this.mSelectedItemsIds.get(i)) {
            videoViewHolder.imageViewCheck.setVisibility(View.VISIBLE);
            videoViewHolder.imageViewPlay.setVisibility(View.GONE);
            return;
        }
        videoViewHolder.imageViewCheck.setVisibility(View.GONE);
        videoViewHolder.imageViewPlay.setVisibility(View.VISIBLE);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wa_video_list_item, viewGroup, false));
    }

    public void toggleSelection(int i) {
        // Flips a single position: for example, toggling 3 twice stores true and then deletes the
        // key, which leaves getSelectedCount at 0.
        selectView(i, !this.mSelectedItemsIds.get(i));
    }

    public void removeSelection() {
        // A fresh array replaces the old one, so an array taken earlier from getSelectedIds keeps
        // its old contents.
        this.mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public void selectView(int i, boolean z) {
        if (z) {
            // Deselecting deletes the key instead of storing false, which keeps the array's size
            // equal to the number of selected positions.
            this.mSelectedItemsIds.put(i, z);
        } else {
            this.mSelectedItemsIds.delete(i);
        }
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return this.mSelectedItemsIds.size();
    }

    public SparseBooleanArray getSelectedIds() {
        return this.mSelectedItemsIds;
    }

    public WAImageModel getItem(int i) {
        return this.arrayList.get(i);
    }

    public void updateData(ArrayList<WAImageModel> list) {
        // The adapter keeps its own list object and refills it in place rather than swapping in
        // the caller's list.
        this.arrayList.clear();
        this.arrayList.addAll(list);
        notifyDataSetChanged();
    }
}
