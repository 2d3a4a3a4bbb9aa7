/*
 * Receives tap and long-press events on a RecyclerView item, by adapter position.
 */
package com.myproject.my_whattsapp_downloader.recycler;

import android.view.View;

public interface RecyclerClick_Listener {
    public void onClick(View view, int position);
    public void onLongClick(View view, int position);
}
