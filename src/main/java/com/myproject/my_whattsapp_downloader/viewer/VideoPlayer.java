/*
 * Plays a video from the path in the "Saved_Video_Path" extra and offers save, share and delete
 * from a floating menu. onCreate loads an interstitial ad, wires the buttons and starts playback,
 * and onPause and onResume pause and restart the same VideoView. The save button's listener comes
 * from downloadMediaItem. It is a SaveClickListener whose click runs a SaveRunnable directly,
 * which calls HelperMethods.transfer on the file, toasts the outcome and shows the interstitial if
 * it has finished loading. The delete button follows the "deleteFab" preference and is shown by
 * default.
 */
package com.myproject.my_whattsapp_downloader.viewer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.myproject.my_whattsapp_downloader.HelperMethods;
import com.myproject.my_whattsapp_downloader.R;

import java.io.File;

public class VideoPlayer extends AppCompatActivity {
    FloatingActionMenu menu;
    private VideoView player;
    File file;
    HelperMethods helperMethods;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onResume() {
        super.onResume();

        // onResume is declared first but runs after onCreate, so player is already assigned here.
        // canPause() gates restarting after onPause.
        if(player.canPause()){
            player.start();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_player);
        helperMethods=new HelperMethods(VideoPlayer.this);
        Intent intent = getIntent();

        // Must be set before the listeners below, since downloadMediaItem captures this File when
        // the button is wired and the share and delete handlers read the field.
        this.file = new File(intent.getExtras().getString("Saved_Video_Path"));

        mInterstitialAd=new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adIRequest = new AdRequest.Builder().build();
        // Loaded now so it may be ready by the time a save succeeds; SaveRunnable checks
        // isLoaded() before showing it.
        mInterstitialAd.loadAd(adIRequest);

        menu=findViewById(R.id.menu);
        FloatingActionButton save=findViewById(R.id.save);
        FloatingActionButton share=findViewById(R.id.video_share);

        FloatingActionButton fabVideo=findViewById(R.id.dlt);
        SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(VideoPlayer.this);
        // An absent preference reads as true, so the delete button is visible unless "deleteFab"
        // was saved as false.
        Boolean b =preferences.getBoolean("deleteFab",true);


        if (b){
            fabVideo.setVisibility(View.VISIBLE);
        }else{
            fabVideo.setVisibility(View.GONE);
        }

        // The listener keeps the File passed here, so later reassigning the field would not change
        // what gets saved.
        save.setOnClickListener(downloadMediaItem(this.file));
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareVideo();

            }
        });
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

        MediaController media_control = new MediaController(this);
        media_control.setAnchorView(player);
        player.setMediaController(media_control);
        player.setVideoPath(file.getAbsolutePath());

        // Playback is requested immediately and begins when the VideoView finishes preparing.
        player.start();
    }


    public void deleteVideo(){
       if (file.exists()){
           file.delete();

       }
    }

    /**
     * Each call builds a new SaveClickListener bound to this activity and the given file.
     */
    public View.OnClickListener downloadMediaItem(File file) {
        return new SaveClickListener(this, file);
    }

    private void ShareVideo() {
        // Content URI from a FileProvider whose authority is the package name plus ".provider",
        // with read access granted to whichever app the chooser picks.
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
    protected void onPause() {
        super.onPause();
        player.pause();
    }

    /**
     * Declared as an inner class, so it and its nested SaveRunnable reach the activity's context
     * and interstitial through the enclosing instance.
     */
    class SaveClickListener implements View.OnClickListener {
        private final VideoPlayer videoPlayer;
        private final File file;

        SaveClickListener(VideoPlayer videoPlayer, File file) {
            this.videoPlayer = videoPlayer;
            this.file = file;
        }

        @Override
        public void onClick(View v) {
            // run() is called directly rather than on a new thread, so the save happens on the
            // main thread during the click.
            new SaveRunnable(this, file).run();
        }

        class SaveRunnable implements Runnable {
            private final SaveClickListener listener;
            private final File file;

            SaveRunnable(SaveClickListener listener, File file) {
                this.listener = listener;
                this.file = file;
            }

            @Override
            public void run() {
                try {
                    // If the copy throws, the success toast and the ad are skipped and a failure
                    // toast is shown.
                    HelperMethods.transfer(file);
                    Toast.makeText(getApplicationContext(), "Video Saved to Gallery :)", Toast.LENGTH_SHORT).show();
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }

                } catch (Exception e) {
                    // Any exception lands here, not just I/O errors; the stack trace and message
                    // are logged and a failure toast is shown.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Video could not be saved", Toast.LENGTH_SHORT).show();
                    Log.e("GridView", "onClick: Error: " + e.getMessage());
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back reports RESULT_CANCELED with an empty intent.
        setResult(RESULT_CANCELED,new Intent());
        finish();
    }
}
