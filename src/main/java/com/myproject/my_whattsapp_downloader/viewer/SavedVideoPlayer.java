/*
 * Plays one saved video from the path in the "Saved_Video_Path" extra with standard media
 * controls, and offers share and delete buttons. onCreate builds the File, starts loading an
 * interstitial ad, wires the buttons and starts playback. onPause and onResume then pause and
 * restart the same VideoView, so player must be assigned in onCreate before either of them runs. A
 * default shared preference hides the delete button when "deleteFab" is false, and Back returns
 * RESULT_CANCELED.
 */
package com.myproject.my_whattsapp_downloader.viewer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.myproject.my_whattsapp_downloader.HelperMethods;
import com.myproject.my_whattsapp_downloader.R;

import java.io.File;

public class SavedVideoPlayer extends AppCompatActivity {

    File file;
    VideoView player;
    FloatingActionMenu menu;

    HelperMethods helperMethods;
    private InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_video_player);
        helperMethods=new HelperMethods(SavedVideoPlayer.this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        // The file field is set first because the share, delete and playback steps below all read
        // it.
        file = new File(intent.getExtras().getString("Saved_Video_Path"));

        mInterstitialAd=new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adIRequest = new AdRequest.Builder().build();
        // The ad request is built with default options and loads in the background.
        mInterstitialAd.loadAd(adIRequest);

        menu=findViewById(R.id.Saved_Video_menu);
        FloatingActionButton share=findViewById(R.id.Saved_Video_Share);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareVideo();
            }
        });


        FloatingActionButton fabVideo=findViewById(R.id.Saved_Video_Delete);
        android.content.SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(SavedVideoPlayer.this);
        // A missing preference counts as true, so delete is shown by default.
        Boolean b =preferences.getBoolean("deleteFab",true);


        if (b){
            fabVideo.setVisibility(View.VISIBLE);
        }else{
            fabVideo.setVisibility(View.GONE);
        }

        fabVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the file, shows a toast and closes the activity without setting a
                // result.
                deleteVideo();
                Toast.makeText(getApplicationContext(),"Video Deleted",Toast.LENGTH_SHORT).show();
                finish();

            }
        });


        player = findViewById(R.id.player);

        // The MediaController anchored to the VideoView supplies play, pause and seek controls
        // over it.
        MediaController media_control = new MediaController(this);
        media_control.setAnchorView(player);
        player.setMediaController(media_control);
        player.setVideoPath(file.getAbsolutePath());

        // start() may be called before the video is prepared; VideoView begins playing once
        // preparation finishes.
        player.start();
    }

    private void ShareVideo() {
        // Uses a FileProvider content URI with the package name plus ".provider" as authority, and
        // grants read access to the app picked in the chooser.
        Uri videoUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType("video/*");
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
        try {
            startActivity(Intent.createChooser(sharingIntent, "Share Video"));
        } catch (ActivityNotFoundException ex) {
            // no app available to share with; ignored
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs right after onCreate, when start() was already requested. canPause()
        // gates the restart that follows a pause in onPause.
        if(player.canPause()){
            player.start();
        }

    }




    /**
     * Removes the file only if it still exists; the click handler shows the toast.
     */
    public void deleteVideo(){
        if (file.exists()){
            file.delete();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        player.pause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED,new Intent());
        finish();
    }
}
