/*
 * Stand-in for the native ad template view of Google Mobile Ads, an ad service that is not served
 * here: an empty view, since no ad is ever served.
 */
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class TemplateView extends FrameLayout {
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows nothing, unlike the real template.
     */
    public void setNativeAd(UnifiedNativeAd unifiedNativeAd) {
    }
}
