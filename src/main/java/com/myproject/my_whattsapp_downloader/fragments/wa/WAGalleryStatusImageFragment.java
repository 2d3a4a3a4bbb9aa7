package com.myproject.my_whattsapp_downloader.fragments.wa;

import androidx.appcompat.view.ActionMode;

import com.myproject.my_whattsapp_downloader.GenericAdapter;
import com.myproject.my_whattsapp_downloader.InstanceHandler;
import com.myproject.my_whattsapp_downloader.adapter.WAImageAdapter;
import com.myproject.my_whattsapp_downloader.recycler.GalleryToolbarActionModeCallback;

/**
 * The gallery's Status Img tab: the status images as the Images tab lists them, with the
 * gallery's delete-only multi-select and no auto-save.
 */
public class WAGalleryStatusImageFragment extends WAImageFragment {

    /**
     * The handler is typed as WAImageFragment, but the instance passed is this subclass.
     */
    @Override
    ActionMode.Callback newActionModeCallback() {
        return new GalleryToolbarActionModeCallback(getActivity(), new GenericAdapter<WAImageAdapter>(waImageAdapter), arrayList, new InstanceHandler<WAImageFragment>(this));
    }

    /**
     * Left empty, so opening this tab never copies files, whatever the auto-save switch says.
     */
    @Override
    void saveAll() {
    }
}
