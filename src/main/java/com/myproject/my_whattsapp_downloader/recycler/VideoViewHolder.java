package com.myproject.my_whattsapp_downloader.recycler;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.myproject.my_whattsapp_downloader.R;

/**
 * A video grid cell: the image cell's thumbnail and check overlay, and a play icon.
 */
public class VideoViewHolder extends ImageViewHolder {
    public ImageView imageViewPlay;

    public VideoViewHolder(@NonNull View itemView) {
        super(itemView);
        imageViewPlay = itemView.findViewById(R.id.imageView_wa_play);
    }
}
