/*
 * Shows one saved image full screen with zoom, and offers a floating menu to hand it to a "Set as"
 * chooser, share it, or delete it. onCreate reads the image path and index from the launching
 * intent, loads the file into a PhotoView with Glide, and wires the three buttons. Every action
 * later uses the file field set there. Deleting finishes with RESULT_OK carrying the index
 * received at launch, while Back returns RESULT_CANCELED. A default shared preference decides
 * whether the delete button is shown.
 */
package com.myproject.my_whattsapp_downloader.viewer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.myproject.my_whattsapp_downloader.R;

import java.io.File;

public class SavedImagePlayer extends AppCompatActivity {


    /**
     * Index passed in the "position" extra. It stays 0 if that extra is absent, and deleteImage
     * sends it back.
     */
    int position=0;
    File file;
    FloatingActionMenu floatingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_image_player);
        Toolbar toolbar = findViewById(R.id.toolbar);


        setSupportActionBar(toolbar);
        getSupportActionBar().hide();
        Intent intent = getIntent();
        // Here the "pos" extra carries the file path as a String, while the result sent from
        // deleteImage reuses the key "pos" for the int index.
        String path = intent.getExtras().getString("pos");
        position = intent.getExtras().getInt("position");

        this.file = new File(path);
        PhotoView view = findViewById(R.id.photo);

        floatingMenu=findViewById(R.id.Saved_Image_menu);
       FloatingActionButton wall =findViewById(R.id.Saved_Image_wall);
       FloatingActionButton imgshare =findViewById(R.id.Saved_Image_imgShare);
       FloatingActionButton delete=findViewById(R.id.Saved_Image_dlt);

        SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(SavedImagePlayer.this);
        // The default is true, so the delete button shows unless the "deleteFab" preference has
        // been saved as false.
        Boolean b =preferences.getBoolean("deleteFab",true);


        if (b){
            delete.setVisibility(View.VISIBLE);
        }else{
            delete.setVisibility(View.GONE);
        }

        // Glide decodes the file away from the main thread and sets it on the PhotoView, which
        // supplies pinch zoom.
        Glide.with(this).load(file).into(view);
        wall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(SavedImagePlayer.this.getApplicationContext(), SavedImagePlayer.this.getApplicationContext().getPackageName() + ".provider", SavedImagePlayer.this.file);
                    Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaperIntent.setDataAndType(uri, "image/*");
                    wallpaperIntent.putExtra("mimeType", "image/*");
                    wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    SavedImagePlayer.this.startActivity(Intent.createChooser(wallpaperIntent, "Set as: "));
                    return;
                }
                uri = Uri.parse("file://" + SavedImagePlayer.this.file.getAbsolutePath());
                Intent wallpaperIntent2 = new Intent(Intent.ACTION_ATTACH_DATA);
                wallpaperIntent2.setDataAndType(uri, "image/*");
                wallpaperIntent2.putExtra("mimeType", "image/*");
                wallpaperIntent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                SavedImagePlayer.this.startActivity(Intent.createChooser(wallpaperIntent2, "Set as: "));
            }
        });
        imgshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareImage();
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                deleteImage();
            }
        });

    }

    /**
     * Unlike the wallpaper button, this shares through a FileProvider content URI on every API
     * level, with a read grant so the receiving app can open it.
     */
    private void ShareImage() {
        Uri imageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        try {
            startActivity(Intent.createChooser(sharingIntent, "Share Image"));
        } catch (ActivityNotFoundException ex) {
            // no app available to share with; ignored
        }
    }

    /**
     * Deletes the file if it is still there, then finishes with RESULT_OK and the index under
     * "pos". The result is sent even when the file was already gone, but the toast appears only
     * when the file existed.
     */
    public void deleteImage() {
        if (file.exists()) {
            file.delete();
            Toast.makeText(getApplicationContext(), "Image Deleted", Toast.LENGTH_SHORT).show();
        }
        Intent data = new Intent();
        data.putExtra("pos", position);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back reports RESULT_CANCELED with an empty intent, so no index is returned.
        setResult(RESULT_CANCELED,new Intent());
        finish();
    }
}
