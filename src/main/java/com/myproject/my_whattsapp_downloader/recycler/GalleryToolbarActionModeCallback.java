/*
 * Handles the toolbar ActionMode for multi-select delete in four gallery fragments. The
 * constructor uses the simple class name of the instance it is given to pick which fragment and
 * adapter pair to keep, and the fields for the other three stay null. On delete, it removes each
 * selected file from disk, asks that fragment to deleteRows and refresh, and finishes the mode.
 * onDestroyActionMode then clears the adapter's selection and the fragment's mode reference. An
 * unrecognised fragment name assigns nothing, so delete returns false and destroy does nothing.
 */
package com.myproject.my_whattsapp_downloader.recycler;

import android.content.Context;
import android.os.Build;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;
import androidx.core.view.MenuItemCompat;

import com.google.android.gms.ads.InterstitialAd;
import com.myproject.my_whattsapp_downloader.GenericAdapter;
import com.myproject.my_whattsapp_downloader.InstanceHandler;
import com.myproject.my_whattsapp_downloader.R;
import com.myproject.my_whattsapp_downloader.adapter.WAImageAdapter;
import com.myproject.my_whattsapp_downloader.adapter.WASavedVideoAdapter;
import com.myproject.my_whattsapp_downloader.adapter.WAVideoAdapter;
import com.myproject.my_whattsapp_downloader.fragments.wa.WAGalleryImageFragment;
import com.myproject.my_whattsapp_downloader.fragments.wa.WAGalleryStatusImageFragment;
import com.myproject.my_whattsapp_downloader.fragments.wa.WAGalleryVideoFragment;
import com.myproject.my_whattsapp_downloader.fragments.wa.WASavedVideoFragment;
import com.myproject.my_whattsapp_downloader.model.WAImageModel;

import java.io.File;
import java.util.ArrayList;

public class GalleryToolbarActionModeCallback implements ActionMode.Callback {
    private Context context;
    private ArrayList<WAImageModel> message_models;
    private WAVideoAdapter waVideoAdapter;
    private WAImageAdapter waImageAdapter;
    private WASavedVideoAdapter waSavedVideoAdapter;
    WAGalleryImageFragment waGalleryImageFragment;
    WASavedVideoFragment waSavedVideoFragment;
    WAGalleryStatusImageFragment waGalleryStatusImageFragment;
    WAGalleryVideoFragment waGalleryVideoFragment;
    private InterstitialAd mInterstitialAd;
    /**
     * Holds the fragment's simple class name and is the key every switch in this class routes on.
     */
    String fragmentName = "";


    public GalleryToolbarActionModeCallback(Context context, GenericAdapter<?> actionAdapter, ArrayList<WAImageModel> message_models, InstanceHandler<?> actionInstance) {
        this.context = context;
        this.message_models = message_models;
        // Matching is by simple class name, so renaming one of these fragments, or passing a
        // subclass, falls through every case. The adapter cast must fit the fragment:
        // WAImageAdapter serves both image fragments.
        fragmentName = actionInstance.getValue().getClass().getSimpleName();
        switch (fragmentName) {
            case "WAGalleryVideoFragment": {

                this.waGalleryVideoFragment = (WAGalleryVideoFragment) actionInstance.getValue();
                this.waVideoAdapter = (WAVideoAdapter) actionAdapter.getValue();
                break;
            }
            case "WASavedVideoFragment": {

                this.waSavedVideoFragment = (WASavedVideoFragment) actionInstance.getValue();
                this.waSavedVideoAdapter = (WASavedVideoAdapter) actionAdapter.getValue();
                break;
            }
            case "WAGalleryImageFragment": {

                this.waGalleryImageFragment = (WAGalleryImageFragment) actionInstance.getValue();
                this.waImageAdapter = (WAImageAdapter) actionAdapter.getValue();
                break;
            }
            case "WAGalleryStatusImageFragment": {

                this.waGalleryStatusImageFragment = (WAGalleryStatusImageFragment) actionInstance.getValue();
                this.waImageAdapter = (WAImageAdapter) actionAdapter.getValue();
                break;
            }
        }


    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        //toolbar menu
        mode.getMenuInflater().inflate(R.menu.gallery_manu, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Before Honeycomb the compat helper keeps the delete item in the overflow; from Honeycomb
        // on, it is always shown on the toolbar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            MenuItemCompat.setShowAsAction(menu.findItem(R.id.Gallery_action_delete),
                    MenuItemCompat.SHOW_AS_ACTION_NEVER);
        else menu.findItem(R.id.Gallery_action_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.Gallery_action_delete:
                switch (fragmentName) {
                    case "WAGalleryVideoFragment":
                        SparseBooleanArray selectedV = waVideoAdapter.getSelectedIds();//Get selected ids
                        // Files are deleted before deleteRows runs, because the paths are read
                        // from the adapter by position and must be looked up while positions still
                        // match the selection. Only existing regular files are deleted, and the
                        // boolean result of delete is ignored, so a failed delete still lets the
                        // row be removed.
                        for (int i = (selectedV.size() - 1); i >= 0; i--) {
                            if (selectedV.valueAt(i)) {
                                String s = waVideoAdapter.getItem(selectedV.keyAt(i)).getPath();
                                File file = new File(s);
                                try {
                                    if (file.exists()) {
                                        if (file.isFile())
                                            file.delete();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The fragment drops the rows from its list and rescans the folder, and
                        // the mode is finished afterwards.
                        waGalleryVideoFragment.deleteRows();
                        waGalleryVideoFragment.refresh();

                        mode.finish();

                        return true;

                    // Same sequence as the video case, but over the shared WAImageAdapter and the
                    // status image fragment.
                    case "WAGalleryStatusImageFragment":
                        SparseBooleanArray selectedI = waImageAdapter.getSelectedIds();//Get selected ids
                        for (int i = (selectedI.size() - 1); i >= 0; i--) {
                            if (selectedI.valueAt(i)) {
                                String s = waImageAdapter.getItem(selectedI.keyAt(i)).getPath();

                                File file = new File(s);
                                try {
                                    if (file.exists()) {
                                        if (file.isFile())
                                            file.delete();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                        waGalleryStatusImageFragment.deleteRows();
                        waGalleryStatusImageFragment.refresh();
                        mode.finish();
                        return true;

                    case "WAGalleryImageFragment":
                        SparseBooleanArray selectedg = waImageAdapter.getSelectedIds();//Get selected ids
                        for (int i = (selectedg.size() - 1); i >= 0; i--) {
                            if (selectedg.valueAt(i)) {
                                String s = waImageAdapter.getItem(selectedg.keyAt(i)).getPath();
                                File file = new File(s);
                                try {
                                    if (file.exists()) {
                                        if (file.isFile())
                                            file.delete();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        waGalleryImageFragment.deleteRows();
                        waGalleryImageFragment.refresh();
                        mode.finish();
                        return true;
                    // Saved videos use their own adapter type, which holds the paths of the files
                    // removed here.
                    case "WASavedVideoFragment":


                        SparseBooleanArray selectedg2 = waSavedVideoAdapter.getSelectedIds();//Get selected ids
                        for (int i = (selectedg2.size() - 1); i >= 0; i--) {
                            if (selectedg2.valueAt(i)) {
                                String s = waSavedVideoAdapter.getItem(selectedg2.keyAt(i)).getPath();
                                File file = new File(s);
                                try {
                                    if (file.exists()) {
                                        if (file.isFile())
                                            file.delete();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        waSavedVideoFragment.deleteRows();
                        waSavedVideoFragment.refresh();
                        mode.finish();
                        return true;
                    // The delete item was chosen but this callback routes to no known fragment, so
                    // the click is reported as not handled.
                    default: {
                        return false;
                    }


                }
            // Any other menu item is left unhandled.
            default:
                return false;
        }

    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clears the selection and tells the fragment that started the mode its mode reference is
        // gone.
        switch (fragmentName) {
            case "WAGalleryVideoFragment":
                waVideoAdapter.removeSelection();
                waGalleryVideoFragment.setNullToActionMode();
                break;

            case "WAGalleryImageFragment":
                waImageAdapter.removeSelection();
                waGalleryImageFragment.setNullToActionMode();
                break;
            case "WAGalleryStatusImageFragment":
                waImageAdapter.removeSelection();
                waGalleryStatusImageFragment.setNullToActionMode();
                break;

            case "WASavedVideoFragment":
                waSavedVideoAdapter.removeSelection(); // remove selection
                waSavedVideoFragment.setNullToActionMode();
                break;

        }
    }


}
