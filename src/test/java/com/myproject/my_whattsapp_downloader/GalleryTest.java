/*
 * Robolectric tests for the gallery screen that the second drawer row opens; its pager holds three
 * tabs for status images, saved images and saved videos. Each test writes files into the status
 * and saved folders before launching. Taps are checked through the activity a tab starts and the
 * path extra it carries. Long presses and the action mode's Delete are checked through the files
 * left on disk and the adapter's item count.
 */
package com.myproject.my_whattsapp_downloader;

import static android.os.Looper.getMainLooper;
import static com.myproject.my_whattsapp_downloader.AppTestSupport.STATUS_FOLDER;
import static com.myproject.my_whattsapp_downloader.AppTestSupport.file;
import static com.myproject.my_whattsapp_downloader.AppTestSupport.list;
import static com.myproject.my_whattsapp_downloader.AppTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.myproject.my_whattsapp_downloader.viewer.SavedImagePlayer;
import com.myproject.my_whattsapp_downloader.viewer.SavedVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Selects gallery tab index 0, 1 or 2 (status images, saved images, saved videos) and returns
     * that tab's RecyclerView.
     */
    private static RecyclerView tab(View gallery, int index) {
        Fragment fragment = AppTestSupport.tab(gallery, R.id.viewPager_wa_galley, index);
        return list(fragment);
    }

    @Test
    public void tabsListTheirOwnFilesAndTapsOpenTheViewer() throws Exception {
        File status = file(STATUS_FOLDER, "s.jpg", 1);
        file(STATUS_FOLDER, "s.mp4", 1);
        File savedImage = file(AppTestSupport.SAVED_FOLDER, "i.png", 1);
        File savedVideo = file(AppTestSupport.SAVED_FOLDER, "v.mp4", 1);
        MainActivity activity = AppTestSupport.launch();
        View gallery = AppTestSupport.drawerRow(activity, 1);
        // Index i pairs each tab with its expected viewer and the one file it should list; the two
        // image tabs share SavedImagePlayer.
        String[] viewers = {SavedImagePlayer.class.getName(), SavedImagePlayer.class.getName(), SavedVideoPlayer.class.getName()};
        File[] files = {status, savedImage, savedVideo};
        for (int i = 0; i < 3; i++) {
            RecyclerView recyclerView = tab(gallery, i);
            // Each folder holds one file of each tab's kind, so a count of 1 also shows that s.mp4
            // stays out of the status image tab and that the saved folder's image and video are
            // split between tabs 1 and 2.
            assertEquals(1, recyclerView.getAdapter().getItemCount());
            touch(recyclerView, 0, false);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(viewers[i], intent.getComponent().getClassName());
            // Image viewers receive the path under "pos" and the video viewer under
            // "Saved_Video_Path", hence the i < 2 switch.
            assertEquals(files[i].getAbsolutePath(), intent.getStringExtra(i < 2 ? "pos" : "Saved_Video_Path"));
        }

        // The viewer deleted the saved image and hands back its position: the tab reads the folder again.
        RecyclerView savedImages = tab(gallery, 1);
        touch(savedImages, 0, false);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        // The file is removed before the result arrives, so a count of 0 afterwards can only come
        // from the tab reading the folder again.
        savedImage.delete();
        shadowOf(activity).receiveResult(viewer, Activity.RESULT_OK, new Intent().putExtra("pos", 0));
        shadowOf(getMainLooper()).idle();
        assertEquals(0, savedImages.getAdapter().getItemCount());
    }

    @Test
    public void eachTabDeletesTheSelectionAndThenOpensTheViewerAgain() throws Exception {
        // Row t gives the folder and extension for tab t: status images, saved images, saved
        // videos.
        String[][] tabs = {{STATUS_FOLDER, ".jpg"}, {AppTestSupport.SAVED_FOLDER, ".jpg"}, {AppTestSupport.SAVED_FOLDER, ".mp4"}};
        File[][] files = new File[3][3];
        for (int t = 0; t < 3; t++) {
            for (int f = 0; f < 3; f++) {
                // Ages 3 - f minutes make f0 the oldest (3 min) and f2 the newest (1 min). f1
                // therefore sits in the middle whichever way a tab sorts, and selecting positions
                // 0 and 2 must leave exactly f1.
                files[t][f] = file(tabs[t][0], "f" + f + tabs[t][1], 3 - f);
            }
        }
        MainActivity activity = AppTestSupport.launch();
        View gallery = AppTestSupport.drawerRow(activity, 1);
        for (int t = 0; t < 3; t++) {
            RecyclerView recyclerView = tab(gallery, t);
            // The long press opens the action mode with position 0 selected, and the tap adds
            // position 2.
            touch(recyclerView, 0, true);
            touch(recyclerView, 2, false);
            AppTestSupport.clickAction(activity, "Delete");
            assertFalse(files[t][0].exists());
            assertTrue(files[t][1].exists());
            assertFalse(files[t][2].exists());
            assertEquals(1, recyclerView.getAdapter().getItemCount());
            // Drops activities recorded so far, so the next read returns the viewer opened by the
            // tap below.
            shadowOf(activity).clearNextStartedActivities();
            // With one item left, position 0 must now resolve to f1, showing the list and the tap
            // handler both skip the deleted files.
            touch(recyclerView, 0, false);
            assertEquals(files[t][1].getAbsolutePath(), shadowOf(activity).getNextStartedActivity()
                    .getStringExtra(t < 2 ? "pos" : "Saved_Video_Path"));
        }
    }
}
