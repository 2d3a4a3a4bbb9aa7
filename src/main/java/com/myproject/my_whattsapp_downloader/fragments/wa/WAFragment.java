/*
 * Builds a three-tab screen (Images, Videos, Saved) on a ViewPager, loads one native ad into a
 * template view, and shows a five-star rating panel when the user selects the Saved tab.
 * onCreateView sends clicks from the panel, its stars and its two buttons to this fragment's
 * onClick. onClick keeps the chosen star count in selectrate and, on submit, sends ratings of 1 to
 * 3 to a mail composer and ratings of 4 or 5 to a store page. The panel appears only while a
 * network is connected and while the "rateMessage" flag in the "don't Show" preferences is still
 * true; HidePopUp sets that flag to false.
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

public class WAFragment extends Fragment implements View.OnClickListener {
    //--------------------------------rateLinear
    private LinearLayout ratelinearlayout;
    ImageView first,second,third,forth,fifth;
    TextView submit,dontshow;
    /**
     * Stars currently chosen, from 0 (none yet) to 5; onClick reads the old value to know which
     * higher stars to switch back to the empty drawable.
     */
    int selectrate=0;
    TemplateView NativeAds;
    //-----------tabs
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Fetched again from the activity each time it is used, so no value has to survive between
     * calls.
     */
    private SharedPreferences sharedPreferences;
    public WAFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_wa, container, false);
        ratelinearlayout  =view. findViewById(R.id.ratelinearlayout1);
        ratelinearlayout.setOnClickListener(this);
        first  =view. findViewById(R.id.first1);
        second  =view. findViewById(R.id.second1);
        third =view. findViewById(R.id.third1);
        forth =view. findViewById(R.id.forth1);
        fifth =view. findViewById(R.id.fifth1);
        submit =view. findViewById(R.id.showlater1);
        dontshow =view. findViewById(R.id.dontshow1);
        first.setOnClickListener(this);
        second.setOnClickListener(this);
        third.setOnClickListener(this);
        forth.setOnClickListener(this);
        fifth.setOnClickListener(this);
        submit.setOnClickListener(this);
        dontshow.setOnClickListener(this);
        viewPager=view. findViewById(R.id.viewPager_wa);
        tabLayout=view. findViewById(R.id.tab_layout_wa);
        NativeAds=view. findViewById(R.id.my_template);
        // The ad SDK is initialised with the app id resource before the loader is built; this uses
        // getActivity(), which is set while an attached fragment creates its view.
        MobileAds.initialize(getActivity(), getActivity().getResources().getString(R.string.AppId));
        AdLoader adLoader1 = new AdLoader.Builder(getActivity(), getResources().getString(R.string.AdUnitId))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The template becomes visible only after an ad has loaded, so if no ad
                        // arrives it keeps the visibility set in the layout.
                        NativeAds.setNativeAd(unifiedNativeAd);
                        NativeAds.setVisibility(View.VISIBLE);

                    }
                }).build();

        adLoader1.loadAd(new AdRequest.Builder().build());
        // With three pages, a limit of 2 keeps both neighbours of any page alive, so all three tab
        // fragments stay created while swiping.
        viewPager.setOffscreenPageLimit(2);
        // Tabs are added in order, so indexes 0, 1 and 2 are Images, Videos and Saved;
        // onPageSelected depends on Saved being index 2.
        ViewPagerWAAdapter viewPagerWAAdapter=new ViewPagerWAAdapter(getChildFragmentManager());
        viewPagerWAAdapter.addTabs("Images",new WAImageFragment());
        viewPagerWAAdapter.addTabs("Videos",new WAVideoFragment());
        viewPagerWAAdapter.addTabs("Saved",new WASavedVideoFragment());

        viewPager.setAdapter(viewPagerWAAdapter);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only the Saved tab can reveal the panel, and selecting any other tab hides it
                // again.
                if(i==2){
                      sharedPreferences=getActivity().getSharedPreferences("don't Show", Context.MODE_PRIVATE);
                    // The flag defaults to true, so the panel is offered until HidePopUp stores
                    // false; when offline the panel is not made visible.
                    if(isNetworkConnected() && sharedPreferences.getBoolean("rateMessage",true))
                    {
                        ratelinearlayout.setVisibility(View.VISIBLE);
                    }
                }else {
                    ratelinearlayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        return view;
    }
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo can return null when there is no active network, so null is checked
        // before isConnected is called.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }
    @Override
    public void onClick(View v) {
        // Tapping star n fills stars 1 to n and empties only the stars above n that the previous
        // choice had filled. For example, with selectrate 4, tapping the second star fills stars 1
        // and 2, empties stars 3 and 4, and sets selectrate to 2.
        switch (v.getId()) {
            case R.id.first1:
                first.setImageResource(R.drawable.ratestar);
                if (selectrate == 2) {
                    second.setImageResource(R.drawable.star1);
                } else if (selectrate == 3) {
                    second.setImageResource(R.drawable.star1);
                    third.setImageResource(R.drawable.star1);
                } else if (selectrate == 4) {
                    second.setImageResource(R.drawable.star1);
                    third.setImageResource(R.drawable.star1);
                    forth.setImageResource(R.drawable.star1);
                } else if (selectrate == 5) {
                    second.setImageResource(R.drawable.star1);
                    third.setImageResource(R.drawable.star1);
                    forth.setImageResource(R.drawable.star1);
                    fifth.setImageResource(R.drawable.star1);
                }
                selectrate = 1;
                break;
            case R.id.second1:
                first.setImageResource(R.drawable.ratestar);
                second.setImageResource(R.drawable.ratestar);

                if (selectrate == 3) {
                    third.setImageResource(R.drawable.star1);
                } else if (selectrate == 4) {
                    third.setImageResource(R.drawable.star1);
                    forth.setImageResource(R.drawable.star1);
                } else if (selectrate == 5) {
                    third.setImageResource(R.drawable.star1);
                    forth.setImageResource(R.drawable.star1);
                    fifth.setImageResource(R.drawable.star1);
                }
                selectrate = 2;
                break;
            case R.id.third1:
                first.setImageResource(R.drawable.ratestar);
                second.setImageResource(R.drawable.ratestar);
                third.setImageResource(R.drawable.ratestar);
                if (selectrate == 4) {
                    forth.setImageResource(R.drawable.star1);
                } else if (selectrate == 5) {
                    forth.setImageResource(R.drawable.star1);
                    fifth.setImageResource(R.drawable.star1);
                }
                selectrate = 3;
                break;
            case R.id.forth1:
                first.setImageResource(R.drawable.ratestar);
                second.setImageResource(R.drawable.ratestar);
                third.setImageResource(R.drawable.ratestar);
                forth.setImageResource(R.drawable.ratestar);
                if (selectrate == 5) {
                    fifth.setImageResource(R.drawable.star1);
                }
                selectrate = 4;
                break;
            case R.id.fifth1:
                first.setImageResource(R.drawable.ratestar);
                second.setImageResource(R.drawable.ratestar);
                third.setImageResource(R.drawable.ratestar);
                forth.setImageResource(R.drawable.ratestar);
                fifth.setImageResource(R.drawable.ratestar);
                selectrate = 5;
                break;
            // Submit does nothing but show a toast while no star is chosen. Ratings 1 to 3 hide
            // the panel without storing the flag, so it can appear again the next time Saved is
            // selected; ratings 4 and 5 store the flag first.
            case R.id.showlater1:
                if (selectrate == 0) {
                    Toast.makeText(getActivity(), "First Rate ...", Toast.LENGTH_SHORT).show();
                } else if (selectrate > 0 && selectrate < 4) {
                    ratelinearlayout.setVisibility(View.GONE);
                    RedirectToMail();
                } else if (selectrate == 4 || selectrate == 5) {
                    HidePopUp();
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.app&hl=en");
                    Intent goTo = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goTo);
                }
                break;
            case R.id.dontshow1:
                HidePopUp();
                break;
            // A tap on the panel background hides it for now only, because the preference is left
            // unchanged.
            case R.id.ratelinearlayout1:
                ratelinearlayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }
    /**
     * Hides the panel and stores rateMessage=false with commit, which writes to disk before
     * returning; later checks in onPageSelected then keep the panel hidden.
     */
    private void HidePopUp() {
        ratelinearlayout.setVisibility(View.GONE);
        sharedPreferences =getActivity(). getSharedPreferences("don't Show", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("rateMessage", false);
        editor.commit();
    }
    /**
     * Opens a mailto address with a preset subject through ACTION_VIEW; startActivity throws
     * ActivityNotFoundException if no installed app handles it.
     */
    private void RedirectToMail() {
        String to = "feedback@mail.example";
        String subject = "Why You Don't like Whatsapp Status Saver App?";
        ratelinearlayout.setVisibility(View.GONE);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        startActivity(intent);
    }


}
