/*
 * Reads the WhatsApp status folder into a list of image paths that the grid adapter holds by
 * reference, so re-reading the folder and notifying the adapter redraws the grid. A tap opens the
 * viewer, while a long press, or any tap once selection has begun, toggles selection and starts or
 * ends a toolbar action mode whose callback saves or deletes the chosen files and calls back into
 * deleteRows, refresh and setNullToActionMode. Swipe-to-refresh and the viewer's return both
 * re-read the folder, and subclasses change the folder, the callback and the auto-save step.
 */
package com.myproject.my_whattsapp_downloader.fragments.wa;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.myproject.my_whattsapp_downloader.GenericAdapter;
import com.myproject.my_whattsapp_downloader.HelperMethods;
import com.myproject.my_whattsapp_downloader.InstanceHandler;
import com.myproject.my_whattsapp_downloader.R;
import com.myproject.my_whattsapp_downloader.adapter.WAImageAdapter;
import com.myproject.my_whattsapp_downloader.model.WAImageModel;
import com.myproject.my_whattsapp_downloader.recycler.RecyclerClick_Listener;
import com.myproject.my_whattsapp_downloader.recycler.RecyclerTouchListener;
import com.myproject.my_whattsapp_downloader.recycler.ToolbarActionModeCallback;
import com.myproject.my_whattsapp_downloader.viewer.SavedImagePlayer;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists WhatsApp status images, newest first, in a three-column grid, with long-press
 * multi-select handled through a toolbar action mode.
 */
public class WAImageFragment extends Fragment {
    /**
     * Package-visible, like the adapter, so gallery subclasses can pass them to their own
     * callback; the adapter holds this same list.
     */
    ArrayList<WAImageModel> arrayList = new ArrayList<>();
    RecyclerView recyclerView;
    WAImageAdapter waImageAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    private final String WHATSAPP_STATUS_FOLDER_PATH = "/WhatsApp/Media/.Statuses";
    private final String WHATSAPP_STATUS_FOLDER_PATH_Q = "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
    /**
     * Non-null only while a selection mode runs; onListItemSelect and setNullToActionMode keep it
     * that way.
     */
    private ActionMode mActionMode;
    private LinearLayout linearLayout;
    private InterstitialAd mInterstitialAd;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_wa_video, container, false);
        swipeRefreshLayout = v.findViewById(R.id.ref_wa_video);
        recyclerView = v.findViewById(R.id.recyclerview_wa_video);
        linearLayout = v.findViewById(R.id.emptyrecyclerview);
        // The folder is read synchronously below, so the progress bar is never shown.
        v.findViewById(R.id.progressbar_wa_video).setVisibility(View.GONE);
        v.findViewById(R.id.openwhattsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLaunchIntentForPackage returns null when WhatsApp isn't installed, so the
                // button then does nothing.
                Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.whatsapp");
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        waImageAdapter = new WAImageAdapter(getActivity(), arrayList);
        recyclerView.setAdapter(waImageAdapter);
        // Fills the list before the touch listener and the auto-save below, which both rely on it.
        getStatus();
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerClick_Listener() {
            @Override
            public void onClick(View view, int position) {
                // Once a mode is running a plain tap toggles selection instead of opening the
                // viewer.
                if (mActionMode != null) {
                    onListItemSelect(position);
                } else {
                    Intent i = new Intent(getActivity(), SavedImagePlayer.class);
                    i.putExtra("pos", waImageAdapter.getItem(position).getPath());
                    i.putExtra("position", position);
                    // Request code 1 is matched in onActivityResult to re-read the folder when the
                    // viewer returns.
                    startActivityForResult(i, 1);
                }
            }

            @Override
            public void onLongClick(View view, int position) {
                onListItemSelect(position);
            }
        }));

        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        // The ad is loaded once here; ToolbarActionModeCallback shows it after a save if it has
        // loaded by then.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Auto-save is off unless the switch_status flag in the Switch_Mode preferences has been
        // set to true.
        if (getActivity().getSharedPreferences("Switch_Mode", Context.MODE_PRIVATE).getBoolean("switch_status", false)) {
            saveAll();
        }

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        return v;
    }

    /**
     * The status folder: below Android Q it is appended to the external storage root, from Q on
     * it is under WhatsApp's media directory.
     */
    File getFolder() {
        return new File(Environment.getExternalStorageDirectory() + (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? WHATSAPP_STATUS_FOLDER_PATH : WHATSAPP_STATUS_FOLDER_PATH_Q));
    }

    /**
     * Gallery subclasses override this to hand the same adapter, list and fragment to their own
     * callback.
     */
    ActionMode.Callback newActionModeCallback() {
        return new ToolbarActionModeCallback(getActivity(), new GenericAdapter<WAImageAdapter>(waImageAdapter), arrayList, new InstanceHandler<WAImageFragment>(this));
    }

    private void onListItemSelect(int position) {
        // Toggle first, then look at the count: the mode starts on the first selection and ends
        // when the last one is cleared.
        waImageAdapter.toggleSelection(position);
        boolean hasCheckedItems = waImageAdapter.getSelectedCount() > 0;
        if (hasCheckedItems && mActionMode == null) {
            mActionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(newActionModeCallback());
        } else if (!hasCheckedItems && mActionMode != null) {
            mActionMode.finish();
            mActionMode = null;
        }
        if (mActionMode != null) {
            // For example, after selecting positions 0 and 4 the title reads "2 selected".
            mActionMode.setTitle(waImageAdapter.getSelectedCount() + " selected");
        }
    }

    public void setNullToActionMode() {
        // Called by the callback when its mode is destroyed, so the next long press starts a new
        // mode.
        mActionMode = null;
    }

    /**
     * Reads the folder again: images (.jpg, .jpeg, .png) only, newest first.
     */
    public void getStatus() {
        arrayList.clear();
        // listFiles gives null when the folder is missing or can't be read; the list then stays
        // empty and the empty view shows.
        File[] allFiles = getFolder().listFiles();
        if (allFiles != null) {
            Arrays.sort(allFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            for (File eachFile : allFiles) {
                String name = eachFile.getName();
                // The suffix match is case-sensitive, so a name ending in .JPG is not listed.
                if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                    arrayList.add(new WAImageModel(eachFile.getAbsolutePath()));
                }
            }
        }
        waImageAdapter.notifyDataSetChanged();
        linearLayout.setVisibility(arrayList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Removes the selected rows from the highest position down, then ends the mode.
     */
    public void deleteRows() {
        SparseBooleanArray selected = waImageAdapter.getSelectedIds();
        // Going from the highest key down keeps lower positions valid: with {2, 5} selected, index
        // 5 goes first, then 2; going up, removing 2 would shift the old 5 to index 4.
        for (int i = selected.size() - 1; i >= 0; i--) {
            arrayList.remove(selected.keyAt(i));
        }
        waImageAdapter.notifyDataSetChanged();
        // selected still holds every key, since only the list shrank, so its size is the number of
        // rows removed.
        Toast.makeText(getActivity(), selected.size() + " item deleted.", Toast.LENGTH_SHORT).show();
        mActionMode.finish();
    }

    public void refresh() {
        // Ending the mode first clears the selection, whose positions would otherwise point into
        // the list about to be rebuilt.
        if (mActionMode != null) {
            mActionMode.finish();
        }
        getStatus();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that comes back with no Intent leaves the list as it is.
        if (requestCode == 1 && data != null) {
            refresh();
        }
    }

    public InterstitialAd getmInterstitialAd() {
        return mInterstitialAd;
    }

    /**
     * Copies every listed image through HelperMethods.transfer; the first failure stops the rest.
     */
    void saveAll() {
        try {
            for (WAImageModel waImageModel : arrayList) {
                HelperMethods.transfer(new File(waImageModel.getPath()));
            }
        } catch (Exception e) {
            // The error is only printed; files copied before it stay in the saved folder.
            e.printStackTrace();
        }
    }
}
