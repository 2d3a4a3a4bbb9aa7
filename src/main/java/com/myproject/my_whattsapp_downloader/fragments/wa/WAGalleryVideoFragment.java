package com.myproject.my_whattsapp_downloader.fragments.wa;

/**
 * The gallery's Saved video tab: the same list of saved videos as the Saved tab.
 */
public class WAGalleryVideoFragment extends WASavedVideoFragment {
}
