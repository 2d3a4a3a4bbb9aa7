/*
 * Robolectric tests of the main activity's shell: the five-row drawer, the fragment in the
 * container, the storage permission request at start, and the two drawer switches. For the
 * switches, the tests check what each writes to the "Switch_Mode" preferences and which service it
 * starts or stops. Each test launches through AppTestSupport, then clicks drawer rows or flips
 * switches found in the list's child views. Results are read through Robolectric shadows of the
 * activity and application.
 */
package com.myproject.my_whattsapp_downloader;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.myproject.my_whattsapp_downloader.activity.HelpActivity;
import com.myproject.my_whattsapp_downloader.fragments.wa.WAFragment;
import com.myproject.my_whattsapp_downloader.fragments.wa.WAGalleryFragment;
import com.myproject.my_whattsapp_downloader.service.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The fragment now placed in the container view; drawer rows 0 and 1 replace it.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void startShowsDrawerRowsAndWhatsAppTabs() {
        MainActivity activity = AppTestSupport.launch();
        ListView listView = activity.findViewById(R.id.nav_list);
        // The later tests use the rows as: 0 WhatsApp tabs, 1 gallery, 2 help, 3 notification
        // switch, 4 auto-save switch.
        assertEquals(5, listView.getAdapter().getCount());
        assertTrue(shown(activity) instanceof WAFragment);
        TabLayout tabs = activity.findViewById(R.id.tab_layout_wa);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Saved", tabs.getTabAt(2).getText().toString());
        // Launch must request storage write permission; the check accepts it among other requested
        // permissions.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Once granted, the lists are read again.
        Fragment first = shown(activity);
        // Replays a grant with request code 1. assertNotSame below shows the grant puts a fresh
        // WAFragment into the container instead of keeping the old instance.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(activity) instanceof WAFragment);
        assertNotSame(first, shown(activity));
    }

    @Test
    public void drawerRowsOpenGalleryAndHelp() {
        MainActivity activity = AppTestSupport.launch();
        AppTestSupport.drawerRow(activity, 1);
        assertTrue(shown(activity) instanceof WAGalleryFragment);
        TabLayout tabs = activity.findViewById(R.id.tab_layout_wa_galley);
        assertEquals("Status Img", tabs.getTabAt(0).getText().toString());
        AppTestSupport.drawerRow(activity, 2);
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        // Builds HelpActivity from the exact intent the drawer sent, then reads the first TextView
        // inside the root layout's first child.
        ViewGroup content = Robolectric.buildActivity(HelpActivity.class, help).setup().get().findViewById(android.R.id.content);
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertTrue(text.getText().toString().contains("Long press"));
        // Row 0 must bring the WhatsApp tabs back after the gallery replaced them.
        AppTestSupport.drawerRow(activity, 0);
        assertTrue(shown(activity) instanceof WAFragment);
    }

    @Test
    public void switchesStoreAutoSaveAndRunTheNotificationService() {
        MainActivity activity = AppTestSupport.launch();
        ListView listView = activity.findViewById(R.id.nav_list);
        ((SwitchCompat) listView.getChildAt(4).findViewById(R.id.switch_idd)).setChecked(true);
        assertTrue(activity.getSharedPreferences("Switch_Mode", 0).getBoolean("switch_status", false));

        // Row 3's switch must start NotificationService when turned on.
        SwitchCompat service = listView.getChildAt(3).findViewById(R.id.switch_service_idd);
        service.setChecked(true);
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        // Creates the service from the started intent and gives it one start command (flags 0,
        // start id 1), as the system would, so its foreground notification can be read.
        NotificationService notificationService = Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1).get();
        Notification notification = shadowOf(notificationService).getLastForegroundNotification();
        assertNotNull(notification);
        // The notification's tap action must open MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // The empty loop drains every stop recorded so far, so the getNextStoppedService call
        // below sees only the stop caused by unchecking.
        while (shadowOf(activity.getApplication()).getNextStoppedService() != null) {
            // binding the row with the flag off stopped it before; only the switch's stop counts
        }
        service.setChecked(false);
        // Reads servic_switch_status with a default of true, so this passes only if unchecking
        // actually wrote false.
        assertFalse(activity.getSharedPreferences("Switch_Mode", 0).getBoolean("servic_switch_status", true));
        assertEquals(NotificationService.class.getName(), shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
    }
}
