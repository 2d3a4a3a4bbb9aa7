/*
 * Shows three tabs (Status Img, Saved Img, Saved video) on a ViewPager, loads one native ad, and
 * offers the same five-star rating panel as WAFragment. Unlike WAFragment, the panel is checked
 * once, as the view is created, not on each tab change. Clicks on the panel, its stars and its
 * buttons all go to onClick, which keeps the chosen star count in selectrate. Submit sends ratings
 * of 1 to 3 to a mail composer and 4 or 5 to a store page. HidePopUp sets the shared "rateMessage"
 * flag to false in the same "don't Show" preferences WAFragment reads, so dismissing the panel
 * here also stops it appearing there.
 */
package com.myproject.my_whattsapp_downloader.fragments.wa;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.tabs.TabLayout;
import com.myproject.my_whattsapp_downloader.R;
import com.myproject.my_whattsapp_downloader.adapter.ViewPagerWAAdapter;

public class WAGalleryFragment extends Fragment implements View.OnClickListener {

    private   LinearLayout ratelinearlayout;
    ImageView  first,second,third,forth,fifth;
    TextView submit,dontshow;
    /**
     * Chosen star count, 0 meaning none yet; onClick uses the old value to reset the stars above
     * the new choice.
     */
    int selectrate=0;
    TabLayout tabLayout;
    ViewPager viewPager;
    TemplateView NativeAds;
    private  SharedPreferences sharedPreferences;

    public WAGalleryFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the  fragment
        View view= inflater.inflate(R.layout.fragment_wagallery, container, false);
        ratelinearlayout  =view. findViewById(R.id.ratelinearlayout);
        ratelinearlayout.setOnClickListener(this);
        first  =view. findViewById(R.id.first);
        second  =view. findViewById(R.id.second);
        third =view. findViewById(R.id.third);
        forth =view. findViewById(R.id.forth);
        fifth =view. findViewById(R.id.fifth);
        submit =view. findViewById(R.id.showlater);
        dontshow =view. findViewById(R.id.dontshow);
        first.setOnClickListener(this);
        second.setOnClickListener(this);
        third.setOnClickListener(this);
        forth.setOnClickListener(this);
        fifth.setOnClickListener(this);
        submit.setOnClickListener(this);
        dontshow.setOnClickListener(this);
        viewPager=view. findViewById(R.id.viewPager_wa_galley);
        tabLayout=view. findViewById(R.id.tab_layout_wa_galley);
        NativeAds=view. findViewById(R.id.my_template1);
        // Initialises the ad SDK with the app id before requesting an ad; getActivity() is
        // available because this runs while an attached fragment creates its view.
        MobileAds.initialize(getActivity(), getActivity().getResources().getString(R.string.AppId));
        AdLoader adLoader1 = new AdLoader.Builder(getActivity(), getResources().getString(R.string.AdUnitId))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The ad view is shown only once an ad arrives; a failed load leaves it as
                        // the layout sets it.
                        NativeAds.setNativeAd(unifiedNativeAd);
                        NativeAds.setVisibility(View.VISIBLE);

                    }
                }).build();

        adLoader1.loadAd(new AdRequest.Builder().build());
        // With three tabs, any limit of 2 or more keeps every page created, so a limit of 3 also
        // keeps all three alive.
        viewPager.setOffscreenPageLimit(3);
        // The child fragment manager ties the tab fragments to this fragment's lifecycle; tab
        // order fixes the indexes 0 to 2.
        ViewPagerWAAdapter viewPagerWAAdapter=new ViewPagerWAAdapter(getChildFragmentManager());
        viewPagerWAAdapter.addTabs("Status Img",new WAGalleryStatusImageFragment());
        viewPagerWAAdapter.addTabs("Saved Img",new WAGalleryImageFragment());
        viewPagerWAAdapter.addTabs("Saved video",new WAGalleryVideoFragment());
        viewPager.setAdapter(viewPagerWAAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // The panel is offered once per view creation if a network is connected and the flag is
        // still at its default of true; switching tabs here does not hide or show it.
        sharedPreferences=getActivity().getSharedPreferences("don't Show", Context.MODE_PRIVATE);
        if(isNetworkConnected() && sharedPreferences.getBoolean("rateMessage",true))
        {
            ratelinearlayout.setVisibility(View.VISIBLE);
        }
        return view;
    }
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null active network means offline; the check comes first so isConnected is never
        // called on null.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }
    @Override
    public void onClick(View v) {
        // Each star n fills stars 1 to n and empties any higher stars that the previous choice had
        // filled. For example, with selectrate 5, tapping the third star fills stars 1 to 3,
        // empties stars 4 and 5, and sets selectrate to 3.
        switch (v.getId())
        {
            case R.id.first:
                first.setImageResource(R.drawable.ratestar);
                if(selectrate==2)
                {
                    second.setImageResource(R.drawable.star1);
                }
                else if(selectrate==3)
                {
                    second.setImageResource(R.drawable.star1);
                    third.setImageResource(R.drawable.star1);
                }
                else if(selectrate==4)
                {
                    second.setImageResource(R.drawable.star1);
                    third.setImageResource(R.drawable.star1);
                    forth.setImageResource(R.drawable.star1);
                }
                else if(selectrate==5)
                {
                    second.setImageResource(R.drawable.star1);
                    third.setImageResource(R.drawable.star1);
                    forth.setImageResource(R.drawable.star1);
                    fifth.setImageResource(R.drawable.star1);
                }
                selectrate=1;
                break;
            case R.id.second:
                first.setImageResource(R.drawable.ratestar);
                second.setImageResource(R.drawable.ratestar);

                if(selectrate==3)
                {
                    third.setImageResource(R.drawable.star1);
                }
                else if(selectrate==4)
                {
                    third.setImageResource(R.drawable.star1);
                    forth.setImageResource(R.drawable.star1);
                }
                else if(selectrate==5)
                {
                    third.setImageResource(R.drawable.star1);
                    forth.setImageResource(R.drawable.star1);
                    fifth.setImageResource(R.drawable.star1);
                }
                selectrate=2;
                break;
            case R.id.third:
                first.setImageResource(R.drawable.ratestar);
                second.setImageResource(R.drawable.ratestar);
                third.setImageResource(R.drawable.ratestar);
                if(selectrate==4)
                {
                    forth.setImageResource(R.drawable.star1);
                }
                else if(selectrate==5)
                {
                    forth.setImageResource(R.drawable.star1);
                    fifth.setImageResource(R.drawable.star1);
                }
                selectrate=3;
                break;
            case R.id.forth:
                first.setImageResource(R.drawable.ratestar);
                second.setImageResource(R.drawable.ratestar);
                third.setImageResource(R.drawable.ratestar);
                forth.setImageResource(R.drawable.ratestar);
                if(selectrate==5)
                {
                    fifth.setImageResource(R.drawable.star1);
                }
                selectrate=4;
                break;
            case R.id.fifth:
                first.setImageResource(R.drawable.ratestar);
                second.setImageResource(R.drawable.ratestar);
                third.setImageResource(R.drawable.ratestar);
                forth.setImageResource(R.drawable.ratestar);
                fifth.setImageResource(R.drawable.ratestar);
                selectrate=5;
                break;
            // Without a choice, only a toast appears. With 1 to 3 stars, the panel hides and mail
            // opens, but the flag is not stored, so the panel returns on the next view creation.
            // With 4 or 5 stars, the flag is stored before the store page opens.
            case R.id.showlater:
                if(selectrate==0)
                {
                    Toast.makeText(getActivity(),"First Rate ...",Toast.LENGTH_SHORT).show();
                }
                else if(selectrate>0 && selectrate <4)
                {
                    ratelinearlayout.setVisibility(View.GONE);
                    RedirectToMail();

                }
                else if(selectrate==4 || selectrate==5)
                {
                    HidePopUp();
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.app&hl=en");
                    Intent goTo = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goTo);
                }
                break;
            case R.id.dontshow:
                HidePopUp();
                break;
            // Tapping the panel background hides it without storing anything, so it can show again
            // when the view is recreated.
            case R.id.ratelinearlayout:
                ratelinearlayout.setVisibility(View.GONE);
                break;
            default:break;
        }
    }
    /**
     * Writes rateMessage=false synchronously with commit, so both this fragment and WAFragment
     * skip the panel afterwards.
     */
    private void HidePopUp()
    {
        ratelinearlayout.setVisibility(View.GONE);
        sharedPreferences=getActivity().getSharedPreferences("don't Show", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putBoolean("rateMessage", false);
        editor.commit();
    }
    /**
     * Builds a mailto ACTION_VIEW intent with a subject extra; if no app can handle it,
     * startActivity throws ActivityNotFoundException.
     */
    private void RedirectToMail()
    {
        String to = "feedback@mail.example";
        String subject = "Why You Don't like  Status Saver for Whatsapp App?";
        ratelinearlayout.setVisibility(View.GONE);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        startActivity(intent);
    }
}
