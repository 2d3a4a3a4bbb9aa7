package com.myproject.my_whattsapp_downloader.fragments.wa;

import com.myproject.my_whattsapp_downloader.HelperMethods;

import java.io.File;

/**
 * The gallery's Saved Img tab: the images in the saved folder.
 */
public class WAGalleryImageFragment extends WAGalleryStatusImageFragment {

    /**
     * Only the folder differs; the listing, the selection and the empty saveAll come from the
     * parent.
     */
    @Override
    File getFolder() {
        return HelperMethods.getSavedFolder();
    }
}
