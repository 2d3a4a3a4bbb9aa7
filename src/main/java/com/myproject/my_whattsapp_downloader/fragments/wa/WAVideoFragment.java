/*
 * Shows video status files (.mp4, .avi, .mkv and .gif) from the WhatsApp status folder on external
 * storage in a three-column grid, newest first. onCreateView finds the views, fills the grid
 * through populateRecyclerView, which calls getStatus to append matching files to arrayList, then
 * installs click handling and loads an interstitial ad. If the "switch_status" preference is true,
 * saveAll then passes every matching file to HelperMethods.transfer. A tap opens VideoPlayer with
 * the file path. While a selection ActionMode is open, taps and long presses toggle selection
 * instead, and a ToolbarActionModeCallback receives the adapter, the shared arrayList and this
 * fragment. A swipe, or a result for request code 1, calls refresh to end the mode and rescan.
 */
package com.myproject.my_whattsapp_downloader.fragments.wa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.myproject.my_whattsapp_downloader.GenericAdapter;
import com.myproject.my_whattsapp_downloader.HelperMethods;
import com.myproject.my_whattsapp_downloader.InstanceHandler;
import com.myproject.my_whattsapp_downloader.R;
import com.myproject.my_whattsapp_downloader.adapter.WAVideoAdapter;
import com.myproject.my_whattsapp_downloader.model.WAImageModel;
import com.myproject.my_whattsapp_downloader.recycler.RecyclerClick_Listener;
import com.myproject.my_whattsapp_downloader.recycler.RecyclerTouchListener;
import com.myproject.my_whattsapp_downloader.recycler.ToolbarActionModeCallback;
import com.myproject.my_whattsapp_downloader.viewer.VideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class WAVideoFragment extends Fragment {
    ArrayList<WAImageModel> arrayList = new ArrayList<>();
    RecyclerView recyclerView;
    ProgressBar progressBar;
    WAVideoAdapter waVideoAdapter;
    FragmentActivity activity;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Relative to the external storage root; the first path is used below Android Q and the second
     * from Q on.
     */
    private final String WHATSAPP_STATUS_FOLDER_PATH = "/WhatsApp/Media/.Statuses";
    private final String WHATSAPP_STATUS_FOLDER_PATH_Q = "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
    private SharedPreferences sharedPreferences;
    private ActionMode mActionMode;
    private LinearLayout linearLayout;
    private CardView cardView;
    private InterstitialAd mInterstitialAd;


    /**
     * The inflated root, kept so onCreateView can return it after wiring the views inside it.
     */
    private View v = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_wa_video, container, false);
        this.activity = getActivity();


        swipeRefreshLayout = v.findViewById(R.id.ref_wa_video);
        sharedPreferences = getActivity().getSharedPreferences("Switch_Mode", Context.MODE_PRIVATE);

        recyclerView = v.findViewById(R.id.recyclerview_wa_video);
        progressBar = v.findViewById(R.id.progressbar_wa_video);
        linearLayout = v.findViewById(R.id.emptyrecyclerview);
        cardView = v.findViewById(R.id.openwhattsapp);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens WhatsApp if it is installed; when no launch intent exists the tap does
                // nothing.
                Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.whatsapp");
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });

        populateRecyclerView();
        implementRecyclerViewClickListeners();

        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // This must run after populateRecyclerView, because saveAll reads waVideoAdapter and
        // returns early when it holds no items.
        Boolean status = sharedPreferences.getBoolean("switch_status", false);
        if (status) {
            saveAll();
        }


        // COLOR ON REFRESHING
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimaryDark);

        // REFRESH LAYOUT
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                refresh();
            }
        });


        return v;
    }


    /**
     * Builds a fresh adapter over arrayList after getStatus has appended the folder contents, so
     * the adapter and this fragment share one list instance.
     */
    private void populateRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        getStatus();
        // The empty-state layout is hidden only when at least one file was found; otherwise its
        // visibility is left as it is.
        if (arrayList.size() > 0) {
            linearLayout.setVisibility(View.GONE);
        }
        waVideoAdapter = new WAVideoAdapter(activity, arrayList);
        recyclerView.setAdapter(waVideoAdapter);
        waVideoAdapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
    }

    private void implementRecyclerViewClickListeners() {
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerClick_Listener() {
            @Override
            public void onClick(View view, final int position) {
                // An open ActionMode means the user is selecting, so a tap extends or shrinks the
                // selection instead of playing the video.
                if (mActionMode != null) {
                    onListItemSelect(position);
                } else {
                    String path = waVideoAdapter.getItem(position).getPath();
                    try {
                        Intent i = new Intent(getActivity(), VideoPlayer.class);
                        i.putExtra("Saved_Video_Path", path);
                        startActivity(i);
                    } catch (Throwable e) {
                        // Any failure while starting the player is rethrown as
                        // NoClassDefFoundError carrying the original message.
                        throw new NoClassDefFoundError(e.getMessage());
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {
                //List item long clicked
                onListItemSelect(position);
            }
        }));
    }


    /**
     * Toggles one position, starts the ActionMode on the first selected item and finishes it when
     * the last one is deselected, so the mode is open exactly while something is selected. For
     * example, two selected items give the title "2 selected".
     */
    private void onListItemSelect(int position) {
        waVideoAdapter.toggleSelection(position);//Toggle the selection

        boolean hasCheckedItems = waVideoAdapter.getSelectedCount() > 0;//Check if any items are already selected or not


        if (hasCheckedItems && mActionMode == null)
            // there are some selected items, start the actionMode

            mActionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(new ToolbarActionModeCallback(getActivity(), new GenericAdapter<WAVideoAdapter>(waVideoAdapter),
                    arrayList, new InstanceHandler<WAVideoFragment>(this)));
        else if (!hasCheckedItems && mActionMode != null) {
            // there no selected items, finish the actionMode
            mActionMode.finish();
            mActionMode = null;
        }

        if (mActionMode != null)
            //set action mode title on item selection
            mActionMode.setTitle(String.valueOf(waVideoAdapter.getSelectedCount()) + " selected");
    }

    /**
     * Drops the stored mode so the next tap opens the player again, and so onListItemSelect can
     * start a new mode, since it only does so while this field is null.
     */
    public void setNullToActionMode() {
        if (mActionMode != null)

            mActionMode = null;
    }

    /**
     * Appends rather than replaces, so each call adds the folder's current matches to arrayList.
     * listFiles returns null when the folder is missing or unreadable, and then nothing is added.
     */
    public void getStatus() {
        File allFiles[];
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

            allFiles = new File(Environment.getExternalStorageDirectory() + WHATSAPP_STATUS_FOLDER_PATH).listFiles();
        } else {

            allFiles = new File(Environment.getExternalStorageDirectory() + WHATSAPP_STATUS_FOLDER_PATH_Q).listFiles();
        }


        if (allFiles != null && allFiles.length >= 1)

            Arrays.sort(allFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        if (allFiles != null) {
            for (File eachFile : allFiles) {
                // The suffix test is case-sensitive, so a file named "clip.MP4" is skipped.
                if (eachFile.getName().endsWith(".mp4") || eachFile.getName().endsWith(".avi") || eachFile.getName().endsWith(".mkv") || eachFile.getName().endsWith(".gif")) {
                    WAImageModel waImageModel = new WAImageModel(eachFile.getAbsolutePath());
                    arrayList.add(waImageModel);
                }
            }
        }
    }

    /**
     * Walks the selection from the highest key down, because SparseBooleanArray keys are in
     * ascending order. Removing a higher index first leaves the lower indices still valid: with
     * positions 1 and 4 selected, 4 is removed, then 1. The toast counts every entry in the
     * selection, and finishing the mode at the end requires mActionMode to be non-null.
     */
    public void deleteRows() {
        SparseBooleanArray selected = waVideoAdapter.getSelectedIds();
        for (int i = (selected.size() - 1); i >= 0; i--) {
            if (selected.valueAt(i)) {
                arrayList.remove(selected.keyAt(i));
                waVideoAdapter.notifyDataSetChanged();
            }
        }
        Toast.makeText(getActivity(), selected.size() + " item deleted.", Toast.LENGTH_SHORT).show();
        mActionMode.finish();
    }


    /**
     * Ends any open selection first, so no selection refers to positions that will not exist after
     * the rescan, then rebuilds the adapter through populateRecyclerView.
     */
    public void refresh() {
        if (mActionMode != null) {
            mActionMode.finish();
        }
        ArrayList<WAImageModel> list = new ArrayList<>();
        waVideoAdapter.updateData(list);
        populateRecyclerView();
        // Stops the swipe spinner, which SwipeRefreshLayout otherwise keeps showing after
        // onRefresh.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes only for request code 1 with a non-null result intent, whether the result is
        // OK or cancelled.
        if ((requestCode == 1) && (data != null)) {
            if (resultCode == Activity.RESULT_OK) {
                refresh();
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                refresh();
            }
        }
    }

    /**
     * Exposes the interstitial loaded in onCreateView; it may not have finished loading when read.
     */
    public InterstitialAd getmInterstitialAd() {
        return mInterstitialAd;
    }

    /**
     * Scans the same folder and suffixes as getStatus, with the SDK test written the other way
     * round but choosing the same path. Each match is handed to a new HelperMethods for transfer.
     * The first exception stops the loop, so files later in the listing are not transferred.
     */
    private void saveAll() {

        File allFiles[];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            allFiles = new File(Environment.getExternalStorageDirectory() + WHATSAPP_STATUS_FOLDER_PATH_Q).listFiles();
        } else {

            allFiles = new File(Environment.getExternalStorageDirectory() + WHATSAPP_STATUS_FOLDER_PATH).listFiles();
        }

        // Nothing is transferred when the grid is empty, which also skips the loop when getStatus
        // found no files.
        if (waVideoAdapter.getItemCount() == 0) {

            return;

        }




        for (int i = 0; i < allFiles.length; i++) {
            try {
                File file = allFiles[i];
                String fileNameFromPath = file.getName();
                if (fileNameFromPath.endsWith(".mp4") || fileNameFromPath.endsWith(".avi") || fileNameFromPath.endsWith(".mkv") || fileNameFromPath.endsWith(".gif")) {
                    HelperMethods helperMethods = new HelperMethods(activity.getApplicationContext());
                    helperMethods.transfer(file);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

    }
}
