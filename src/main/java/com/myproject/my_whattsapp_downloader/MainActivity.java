/*
 * Sets up the main screen: a toolbar wired to a navigation drawer, a drawer list whose first three
 * rows swap the container's fragment or open the help screen, and the container itself, which
 * starts on WAFragment. Storage permission is asked for at start, and on a grant the WhatsApp
 * fragment is put in again through the same show helper, which every fragment change goes through.
 */
package com.myproject.my_whattsapp_downloader;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.myproject.my_whattsapp_downloader.activity.HelpActivity;
import com.myproject.my_whattsapp_downloader.adapter.DrawerListAdapter;
import com.myproject.my_whattsapp_downloader.fragments.wa.WAFragment;
import com.myproject.my_whattsapp_downloader.fragments.wa.WAGalleryFragment;
import com.myproject.my_whattsapp_downloader.model.NavItem;

import java.util.ArrayList;

/**
 * Launcher: a toolbar, the navigation drawer and a container that shows WAFragment first.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Kept as a field because the drawer's click listener closes it once a row has been handled.
     */
    DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's home button to the drawer; app_name serves as both the
        // open and the close description.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(toggle);
        // Brings the toggle's icon in line with whether the drawer is open right now.
        toggle.syncState();

        // Plain rows take the literal "", which DrawerListAdapter tells apart by reference.
        ArrayList<NavItem> navItems = new ArrayList<>();
        navItems.add(new NavItem("WhatsApp", "", R.drawable.ic_whatsapp));
        navItems.add(new NavItem("Gallery", "", R.drawable.ic_gallery));
        navItems.add(new NavItem("Help", "", R.drawable.ic_help));
        navItems.add(new NavItem("Notification", "Open the app from the notification bar", R.drawable.ic_notification));
        navItems.add(new NavItem("Auto Save", "Save every status on opening", R.drawable.ic_autosave));
        ListView listView = findViewById(R.id.nav_list);
        listView.setAdapter(new DrawerListAdapter(this, navItems));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order navItems was filled in: 0 is WhatsApp, 1 is Gallery,
                // 2 is Help.
                if (position == 0) {
                    show(new WAFragment());
                } else if (position == 1) {
                    show(new WAGalleryFragment());
                } else if (position == 2) {
                    startActivity(new Intent(MainActivity.this, HelpActivity.class));
                } else {
                    // Any other row, such as Notification at 3 or Auto Save at 4, returns here, so
                    // the drawer stays open.
                    return;
                }
                drawerLayout.closeDrawers();
            }
        });

        // On a recreated activity the fragment manager brings back the fragment that was shown, so
        // a new WAFragment is only put in on a first start.
        if (savedInstanceState == null) {
            show(new WAFragment());
        }
        // Only the write permission is checked, but read and write are requested together under
        // request code 1.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The lists were read before the grant: show them again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // grantResults follows the order of the requested array, so index 0 is the read
            // permission's result.
            show(new WAFragment());
        }
    }

    private void show(Fragment fragment) {
        // replace drops whatever fragment sits in the container; commit schedules the change
        // rather than running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
