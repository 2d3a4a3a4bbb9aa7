/*
 * Robolectric tests for the WhatsApp pager's three tabs: status images, status videos and saved
 * videos. Each test writes files with chosen ages into the status or saved folder, then launches
 * the activity. It checks the listed count and order through the adapter, which viewer a tap
 * starts and with what extras, and what Save and Delete leave on disk and in the list. Selecting
 * begins with a long press, which opens the action mode; plain taps then add positions to it.
 */
package com.myproject.my_whattsapp_downloader;

import static com.myproject.my_whattsapp_downloader.AppTestSupport.STATUS_FOLDER;
import static com.myproject.my_whattsapp_downloader.AppTestSupport.file;
import static com.myproject.my_whattsapp_downloader.AppTestSupport.list;
import static com.myproject.my_whattsapp_downloader.AppTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.myproject.my_whattsapp_downloader.adapter.WAImageAdapter;
import com.myproject.my_whattsapp_downloader.fragments.wa.WAImageFragment;
import com.myproject.my_whattsapp_downloader.fragments.wa.WASavedVideoFragment;
import com.myproject.my_whattsapp_downloader.fragments.wa.WAVideoFragment;
import com.myproject.my_whattsapp_downloader.viewer.SavedImagePlayer;
import com.myproject.my_whattsapp_downloader.viewer.SavedVideoPlayer;
import com.myproject.my_whattsapp_downloader.viewer.VideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WATabsTest {
    /**
     * The next activity the main activity started, as Robolectric recorded it; each call consumes
     * one entry.
     */
    private static Intent started(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Long-presses the first position and taps the others. */
    private static void select(RecyclerView recyclerView, int... positions) {
        // The long press on the first position opens the action mode; later positions need only
        // taps because the mode is already open.
        touch(recyclerView, positions[0], true);
        for (int i = 1; i < positions.length; i++) {
            touch(recyclerView, positions[i], false);
        }
    }

    @Test
    public void imagesTabListsImagesNewestFirstAndOpensTheViewer() throws Exception {
        // Ages are a.jpg 10 minutes, b.png 1 and c.mp4 5, so the tab must list only the two
        // images, with b.png first.
        File older = file(STATUS_FOLDER, "a.jpg", 10);
        File newer = file(STATUS_FOLDER, "b.png", 1);
        file(STATUS_FOLDER, "c.mp4", 5);
        MainActivity activity = AppTestSupport.launch();
        WAImageFragment images = AppTestSupport.tab(activity.findViewById(android.R.id.content), R.id.viewPager_wa, 0);
        RecyclerView recyclerView = list(images);
        WAImageAdapter adapter = (WAImageAdapter) recyclerView.getAdapter();
        assertEquals(2, adapter.getItemCount());
        // Newest first: b.png (1 min) at 0 and a.jpg (10 min) at 1, with .png counted as an image.
        assertEquals(newer.getAbsolutePath(), adapter.getItem(0).getPath());
        assertEquals(older.getAbsolutePath(), adapter.getItem(1).getPath());

        // Tapping position 1 must open the image viewer with a.jpg's path under "pos" and its
        // adapter position under "position".
        touch(recyclerView, 1, false);
        Intent intent = started(activity);
        assertEquals(SavedImagePlayer.class.getName(), intent.getComponent().getClassName());
        assertEquals(older.getAbsolutePath(), intent.getStringExtra("pos"));
        assertEquals(1, intent.getIntExtra("position", -1));
    }

    @Test
    public void imagesTabSavesAndDeletesTheSelectedFiles() throws Exception {
        // Ages 3, 2 and 1 give newest-first order c, b, a, so positions 0 and 2 are c.jpg and
        // a.jpg, and b.jpg stays unselected.
        File first = file(STATUS_FOLDER, "a.jpg", 3);
        File second = file(STATUS_FOLDER, "b.jpg", 2);
        File third = file(STATUS_FOLDER, "c.jpg", 1);
        MainActivity activity = AppTestSupport.launch();
        WAImageFragment images = AppTestSupport.tab(activity.findViewById(android.R.id.content), R.id.viewPager_wa, 0);
        RecyclerView recyclerView = list(images);
        select(recyclerView, 0, 2);
        // Save must put same-named copies of exactly the two selected files into the saved folder.
        AppTestSupport.clickAction(activity, "Save");
        assertTrue(new File(HelperMethods.getSavedFolder(), "a.jpg").exists());
        assertTrue(new File(HelperMethods.getSavedFolder(), "c.jpg").exists());
        assertFalse(new File(HelperMethods.getSavedFolder(), "b.jpg").exists());

        select(recyclerView, 0, 2);
        // The same positions, c.jpg and a.jpg, are selected again and deleted this time.
        AppTestSupport.clickAction(activity, "Delete");
        assertFalse(first.exists());
        assertTrue(second.exists());
        assertFalse(third.exists());
        // One item remains, and tapping position 0 must open b.jpg, so the list shrank in step
        // with the deleted files.
        assertEquals(1, recyclerView.getAdapter().getItemCount());
        touch(recyclerView, 0, false);
        assertEquals(second.getAbsolutePath(), started(activity).getStringExtra("pos"));
    }

    @Test
    public void videosTabListsVideosOpensThePlayerAndDeletesTheSelection() throws Exception {
        // Ages b.mkv 1, a.mp4 2 and d.avi 3 minutes give newest-first positions b, a, d. The .mkv
        // and .avi files count as videos, and c.jpg is left out, for a count of 3.
        File video = file(STATUS_FOLDER, "a.mp4", 2);
        File other = file(STATUS_FOLDER, "b.mkv", 1);
        File oldest = file(STATUS_FOLDER, "d.avi", 3);
        file(STATUS_FOLDER, "c.jpg", 1);
        MainActivity activity = AppTestSupport.launch();
        WAVideoFragment videos = AppTestSupport.tab(activity.findViewById(android.R.id.content), R.id.viewPager_wa, 1);
        RecyclerView recyclerView = list(videos);
        assertEquals(3, recyclerView.getAdapter().getItemCount());
        // With videos listed, the empty card stays hidden.
        assertEquals(View.GONE, videos.getView().findViewById(R.id.emptyrecyclerview).getVisibility());
        // Position 1 is a.mp4, which must open in VideoPlayer under "Saved_Video_Path".
        touch(recyclerView, 1, false);
        Intent intent = started(activity);
        assertEquals(VideoPlayer.class.getName(), intent.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), intent.getStringExtra("Saved_Video_Path"));

        // Selects only position 0, b.mkv, with a long press and deletes it.
        select(recyclerView, 0);
        AppTestSupport.clickAction(activity, "Delete");
        assertFalse(other.exists());
        assertTrue(video.exists());
        // Now a.mp4 sits at position 0 and d.avi at position 1.
        assertEquals(2, recyclerView.getAdapter().getItemCount());

        // A second long press while the mode is open adds to the same selection.
        touch(recyclerView, 0, true);
        touch(recyclerView, 1, true);
        AppTestSupport.clickAction(activity, "Delete");
        assertFalse(video.exists());
        assertFalse(oldest.exists());
        // Both remaining videos are deleted, leaving the list empty.
        assertEquals(0, recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void emptyVideosTabShowsTheCardAndStatusTabsAutoSaveWhenSwitchedOn() throws Exception {
        // No files exist yet, so the videos tab must show its empty card.
        MainActivity empty = AppTestSupport.launch();
        WAVideoFragment videos = AppTestSupport.tab(empty.findViewById(android.R.id.content), R.id.viewPager_wa, 1);
        assertEquals(View.VISIBLE, videos.getView().findViewById(R.id.emptyrecyclerview).getVisibility());

        file(STATUS_FOLDER, "a.mp4", 2);
        file(STATUS_FOLDER, "b.avi", 1);
        file(STATUS_FOLDER, "c.jpg", 1);
        // Sets the auto-save flag before launching again, so the flag is already stored when the
        // app starts.
        empty.getSharedPreferences("Switch_Mode", 0).edit().putBoolean("switch_status", true).commit();
        // The new launch must copy every status file, videos and images alike, into the saved
        // folder without any selection.
        AppTestSupport.launch();
        assertTrue(new File(HelperMethods.getSavedFolder(), "a.mp4").exists());
        assertTrue(new File(HelperMethods.getSavedFolder(), "b.avi").exists());
        assertTrue(new File(HelperMethods.getSavedFolder(), "c.jpg").exists());
    }

    @Test
    public void savedTabListsSavedVideosOpensThePlayerAndDeletesTheSelection() throws Exception {
        // a.mp4 is 2 minutes old and b.mp4 1, so b.mp4 comes first; c.jpg in the same folder stays
        // out of this tab.
        File older = file(AppTestSupport.SAVED_FOLDER, "a.mp4", 2);
        File newer = file(AppTestSupport.SAVED_FOLDER, "b.mp4", 1);
        file(AppTestSupport.SAVED_FOLDER, "c.jpg", 1);
        MainActivity activity = AppTestSupport.launch();
        WASavedVideoFragment saved = AppTestSupport.tab(activity.findViewById(android.R.id.content), R.id.viewPager_wa, 2);
        RecyclerView recyclerView = list(saved);
        assertEquals(2, recyclerView.getAdapter().getItemCount());
        touch(recyclerView, 0, false);
        Intent intent = started(activity);
        assertEquals(SavedVideoPlayer.class.getName(), intent.getComponent().getClassName());
        assertEquals(newer.getAbsolutePath(), intent.getStringExtra("Saved_Video_Path"));

        // Both saved videos are selected and deleted, which must empty the list.
        select(recyclerView, 0, 1);
        AppTestSupport.clickAction(activity, "Delete");
        assertFalse(older.exists());
        assertFalse(newer.exists());
        assertEquals(0, recyclerView.getAdapter().getItemCount());
    }
}
