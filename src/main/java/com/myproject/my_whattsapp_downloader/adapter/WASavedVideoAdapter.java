package com.myproject.my_whattsapp_downloader.adapter;

import android.content.Context;

import com.myproject.my_whattsapp_downloader.model.WAImageModel;

import java.util.ArrayList;

/**
 * The saved videos' grid: the same grid and selection as WAVideoAdapter.
 */
public class WASavedVideoAdapter extends WAVideoAdapter {

    /**
     * The list is passed as is to WAVideoAdapter.
     */
    public WASavedVideoAdapter(Context context, ArrayList<WAImageModel> arrayList) {
        super(context, arrayList);
    }
}
