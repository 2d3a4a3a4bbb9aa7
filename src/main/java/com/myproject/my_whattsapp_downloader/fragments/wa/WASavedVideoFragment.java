/*
 * Reads the app's saved folder into a list of video paths that the grid adapter holds by
 * reference, so a clear-and-refill followed by a notify redraws the grid. A tap plays a file,
 * while a long press, or a tap once a mode is running, toggles selection and starts or ends a
 * gallery action mode; that callback gets this fragment, its adapter and the list, and can call
 * back into deleteRows, refresh and setNullToActionMode. Swipe-to-refresh ends any mode and
 * re-reads the folder.
 */
package com.myproject.my_whattsapp_downloader.fragments.wa;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.myproject.my_whattsapp_downloader.GenericAdapter;
import com.myproject.my_whattsapp_downloader.HelperMethods;
import com.myproject.my_whattsapp_downloader.InstanceHandler;
import com.myproject.my_whattsapp_downloader.R;
import com.myproject.my_whattsapp_downloader.adapter.WASavedVideoAdapter;
import com.myproject.my_whattsapp_downloader.model.WAImageModel;
import com.myproject.my_whattsapp_downloader.recycler.GalleryToolbarActionModeCallback;
import com.myproject.my_whattsapp_downloader.recycler.RecyclerClick_Listener;
import com.myproject.my_whattsapp_downloader.recycler.RecyclerTouchListener;
import com.myproject.my_whattsapp_downloader.viewer.SavedVideoPlayer;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the videos in the saved folder, newest first, with long-press multi-select delete through
 * the gallery's action mode.
 */
public class WASavedVideoFragment extends Fragment {
    /**
     * Shared with the adapter and the action mode callback, so all three see the same rows at the
     * same positions.
     */
    ArrayList<WAImageModel> arrayList = new ArrayList<>();
    RecyclerView recyclerView;
    WASavedVideoAdapter waSavedVideoAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Non-null only while a selection mode runs; onListItemSelect sets and clears it, and the
     * callback's end resets it through setNullToActionMode.
     */
    private ActionMode mActionMode;
    private LinearLayout linearLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_wa_video, container, false);
        swipeRefreshLayout = v.findViewById(R.id.ref_wa_video);
        recyclerView = v.findViewById(R.id.recyclerview_wa_video);
        linearLayout = v.findViewById(R.id.emptyrecyclerview);
        // getSaved reads the folder synchronously while the view is built, so there is nothing to
        // wait on.
        v.findViewById(R.id.progressbar_wa_video).setVisibility(View.GONE);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        waSavedVideoAdapter = new WASavedVideoAdapter(getActivity(), arrayList);
        recyclerView.setAdapter(waSavedVideoAdapter);
        // The list is filled before the touch listener is attached.
        getSaved();
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerClick_Listener() {
            @Override
            public void onClick(View view, int position) {
                // With a mode running a tap toggles selection, so files can be added or dropped
                // without a long press.
                if (mActionMode != null) {
                    onListItemSelect(position);
                } else {
                    Intent i = new Intent(getActivity(), SavedVideoPlayer.class);
                    i.putExtra("Saved_Video_Path", waSavedVideoAdapter.getItem(position).getPath());
                    // Started without asking for a result, so coming back from the player doesn't
                    // re-read the folder; a swipe does.
                    startActivity(i);
                }
            }

            @Override
            public void onLongClick(View view, int position) {
                onListItemSelect(position);
            }
        }));

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        return v;
    }

    private void onListItemSelect(int position) {
        waSavedVideoAdapter.toggleSelection(position);
        boolean hasCheckedItems = waSavedVideoAdapter.getSelectedCount() > 0;
        // The mode starts on the first selection and ends when the count falls back to zero.
        if (hasCheckedItems && mActionMode == null) {
            // The callback is built once per mode, around this fragment, its adapter and the
            // shared list.
            mActionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(new GalleryToolbarActionModeCallback(getActivity(),
                    new GenericAdapter<WASavedVideoAdapter>(waSavedVideoAdapter), arrayList, new InstanceHandler<WASavedVideoFragment>(this)));
        } else if (!hasCheckedItems && mActionMode != null) {
            mActionMode.finish();
            mActionMode = null;
        }
        if (mActionMode != null) {
            mActionMode.setTitle(waSavedVideoAdapter.getSelectedCount() + " selected");
        }
    }

    public void setNullToActionMode() {
        // Lets the next long press start a new mode after the callback's mode has ended.
        mActionMode = null;
    }

    /**
     * Reads the saved folder again: videos (.mp4, .avi, .mkv, .gif) only, newest first.
     */
    private void getSaved() {
        arrayList.clear();
        // Reads the same folder HelperMethods.transfer copies into; listFiles is null when it is
        // missing, which leaves the list empty and shows the empty view.
        File[] allFiles = HelperMethods.getSavedFolder().listFiles();
        if (allFiles != null) {
            Arrays.sort(allFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            for (File eachFile : allFiles) {
                String name = eachFile.getName();
                // The suffix test is case-sensitive, and .gif files are listed here as videos.
                if (name.endsWith(".mp4") || name.endsWith(".avi") || name.endsWith(".mkv") || name.endsWith(".gif")) {
                    arrayList.add(new WAImageModel(eachFile.getAbsolutePath()));
                }
            }
        }
        waSavedVideoAdapter.notifyDataSetChanged();
        linearLayout.setVisibility(arrayList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Removes the selected rows from the highest position down, then ends the mode.
     */
    public void deleteRows() {
        SparseBooleanArray selected = waSavedVideoAdapter.getSelectedIds();
        // Keys are removed highest first so each removal leaves the lower positions where they
        // were: for {1, 3}, index 3 goes, then 1.
        for (int i = selected.size() - 1; i >= 0; i--) {
            arrayList.remove(selected.keyAt(i));
        }
        waSavedVideoAdapter.notifyDataSetChanged();
        // The selection array is untouched by the removals, so its size is still the number of
        // rows removed.
        Toast.makeText(getActivity(), selected.size() + " item deleted.", Toast.LENGTH_SHORT).show();
        mActionMode.finish();
    }

    public void refresh() {
        // Ending the mode clears the selection before the list is rebuilt, so no old positions
        // carry over.
        if (mActionMode != null) {
            mActionMode.finish();
        }
        getSaved();
        // Stops the spinner whether this came from a swipe or from a call by the callback.
        swipeRefreshLayout.setRefreshing(false);
    }
}
