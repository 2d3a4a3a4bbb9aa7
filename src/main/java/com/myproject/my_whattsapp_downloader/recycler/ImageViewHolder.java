/*
 * Holds one grid cell's views for a RecyclerView adapter: the thumbnail ImageView and a second
 * ImageView, both found once from the item layout when the holder is created.
 */
package com.myproject.my_whattsapp_downloader.recycler;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.myproject.my_whattsapp_downloader.R;

public class ImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView,imageViewCheck;

    public ImageViewHolder(@NonNull View itemView) {

        super(itemView);
        imageView = itemView.findViewById(R.id.imageView_wa_image);
        imageViewCheck = itemView.findViewById(R.id.imageView_wa_checked);
    }
}
