/*
 * Runs the multi-select toolbar of the status image and video fragments: it inflates the menu,
 * saves or deletes the files at the selected positions, and when the mode ends clears the
 * adapter's selection and tells the fragment its mode is gone. The constructor reads the
 * fragment's runtime simple class name once and casts the fragment and adapter to the matching
 * pair; every later branch keys off that stored name. The list passed in is the fragment's own, so
 * selection positions index straight into it.
 */
package com.myproject.my_whattsapp_downloader.recycler;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;

import com.google.android.gms.ads.InterstitialAd;
import com.myproject.my_whattsapp_downloader.GenericAdapter;
import com.myproject.my_whattsapp_downloader.HelperMethods;
import com.myproject.my_whattsapp_downloader.InstanceHandler;
import com.myproject.my_whattsapp_downloader.R;
import com.myproject.my_whattsapp_downloader.adapter.WAImageAdapter;
import com.myproject.my_whattsapp_downloader.adapter.WAVideoAdapter;
import com.myproject.my_whattsapp_downloader.fragments.wa.WAImageFragment;
import com.myproject.my_whattsapp_downloader.fragments.wa.WAVideoFragment;
import com.myproject.my_whattsapp_downloader.model.WAImageModel;

import java.io.File;
import java.util.ArrayList;

/**
 * Multi-select mode of the two status tabs: save the selected files to the saved folder, or
 * delete them. The fragment's simple class name picks the adapter and fragment fields used.
 */
public class ToolbarActionModeCallback implements ActionMode.Callback {
    private Context context;
    private ArrayList<WAImageModel> message_models;
    private WAVideoAdapter waVideoAdapter;
    private WAImageAdapter waImageAdapter;
    WAVideoFragment waVideoFragment;
    WAImageFragment waImageFragment;
    /**
     * Only the exact names WAVideoFragment and WAImageFragment set fields; any other name leaves
     * both pairs null.
     */
    String fragmentName = "";

    public ToolbarActionModeCallback(Context context, GenericAdapter<?> actionAdapter, ArrayList<WAImageModel> message_models, InstanceHandler<?> actionInstance) {
        this.context = context;
        this.message_models = message_models;
        fragmentName = actionInstance.getValue().getClass().getSimpleName();
        switch (fragmentName) {
            case "WAVideoFragment":
                this.waVideoFragment = (WAVideoFragment) actionInstance.getValue();
                this.waVideoAdapter = (WAVideoAdapter) actionAdapter.getValue();
                break;
            case "WAImageFragment":
                this.waImageFragment = (WAImageFragment) actionInstance.getValue();
                this.waImageAdapter = (WAImageAdapter) actionAdapter.getValue();
                break;
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False: the menu is left as onCreateActionMode built it.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Any name but WAVideoFragment takes the image branch here and in onDestroyActionMode.
        boolean video = fragmentName.equals("WAVideoFragment");
        SparseBooleanArray selected = video ? waVideoAdapter.getSelectedIds() : waImageAdapter.getSelectedIds();
        switch (item.getItemId()) {
            case R.id.action_save:
                // Each copy has its own try, so a failure skips only that file: with three
                // selected and one copy failing, the toast reads "2 saved to Gallery".
                int saved = 0;
                for (int i = 0; i < selected.size(); i++) {
                    try {
                        HelperMethods.transfer(new File(message_models.get(selected.keyAt(i)).getPath()));
                        saved++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Toast.makeText(context, saved + " saved to Gallery", Toast.LENGTH_SHORT).show();
                InterstitialAd mInterstitialAd = video ? waVideoFragment.getmInterstitialAd() : waImageFragment.getmInterstitialAd();
                // The ad is shown only if the fragment's load has finished; otherwise the save
                // ends without one.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                mode.finish();
                return true;
            case R.id.action_delete:
                for (int i = 0; i < selected.size(); i++) {
                    // The result of File.delete is not checked; deleteRows drops the list rows
                    // either way.
                    new File(message_models.get(selected.keyAt(i)).getPath()).delete();
                }
                // deleteRows reads the selection, so it runs before the mode's end clears it.
                if (video) {
                    waVideoFragment.deleteRows();
                    waVideoFragment.refresh();
                } else {
                    waImageFragment.deleteRows();
                    waImageFragment.refresh();
                }
                mode.finish();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        if (fragmentName.equals("WAVideoFragment")) {
            // Clearing the selection and the fragment's mode reference lets the next long press
            // start a fresh mode.
            waVideoAdapter.removeSelection();
            waVideoFragment.setNullToActionMode();
        } else {
            waImageAdapter.removeSelection();
            waImageFragment.setNullToActionMode();
        }
    }
}
