package com.myproject.my_whattsapp_downloader.model;

/**
 * One drawer row; a plain row has the literal "" as its subtitle.
 */
public class NavItem {
    public String mTitle;
    public String mSubtitle;
    public int mIcon;

    /**
     * The fields are set once here and then read directly, since they are public.
     */
    public NavItem(String title, String subtitle, int icon) {
        mTitle = title;
        mSubtitle = subtitle;
        mIcon = icon;
    }
}
