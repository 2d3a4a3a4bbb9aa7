/*
 * Robolectric tests for the three viewer activities; each is opened with a file path under its own
 * extra key, plus position 3. Helpers click a button, unwrap the chooser it starts, and check that
 * shares carry a content URI from the app's FileProvider authority instead of a file path. Delete
 * buttons are checked by the file on disk, and by the activity finishing or handing back its
 * position.
 */
package com.myproject.my_whattsapp_downloader;

import static com.myproject.my_whattsapp_downloader.AppTestSupport.STATUS_FOLDER;
import static com.myproject.my_whattsapp_downloader.AppTestSupport.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.myproject.my_whattsapp_downloader.viewer.SavedImagePlayer;
import com.myproject.my_whattsapp_downloader.viewer.SavedVideoPlayer;
import com.myproject.my_whattsapp_downloader.viewer.VideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

    /** FileProvider keeps the roots it read in a static cache, but each test has its own storage. */
    @Before
    public void forgetProviderRoots() throws Exception {
        // Reaches FileProvider's private static field by name; emptying the map makes the provider
        // read its roots again against the current test's external storage directory.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static <T extends Activity> T open(Class<T> player, String key, File file) {
        // The extra "position" 3 lets the saved image test check that the viewer returns that same
        // number under "pos".
        Intent intent = new Intent().putExtra(key, file.getAbsolutePath()).putExtra("position", 3);
        return Robolectric.buildActivity(player, intent).setup().get();
    }

    /** Clicks the button and returns the intent the chooser it started offers. */
    private static Intent chosen(Activity activity, int button, String action) {
        activity.findViewById(button).performClick();
        // The button must start a chooser rather than the action itself; the wrapped intent is
        // carried in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, intent.getAction());
        return intent;
    }

    private static void assertSharesContent(Intent share) {
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content scheme under this authority shows the file went through the app's
        // FileProvider, so receivers read it through a granted URI rather than a raw file path.
        assertEquals("content", uri.getScheme());
        assertEquals("com.myproject.my_whattsapp_downloader.provider", uri.getAuthority());
    }

    @Test
    public void videoPlayerSavesSharesAndDeletes() throws Exception {
        File video = file(STATUS_FOLDER, "a.mp4", 1);
        VideoPlayer player = open(VideoPlayer.class, "Saved_Video_Path", video);
        player.findViewById(R.id.save).performClick();
        // Save must write a file with the same name into HelperMethods.getSavedFolder().
        assertTrue(new File(HelperMethods.getSavedFolder(), "a.mp4").exists());
        assertSharesContent(chosen(player, R.id.video_share, Intent.ACTION_SEND));
        player.findViewById(R.id.dlt).performClick();
        assertFalse(video.exists());
        // Delete must also close the player.
        assertTrue(player.isFinishing());
    }

    @Test
    public void savedVideoPlayerSharesAndDeletes() throws Exception {
        File video = file(AppTestSupport.SAVED_FOLDER, "a.mp4", 1);
        SavedVideoPlayer player = open(SavedVideoPlayer.class, "Saved_Video_Path", video);
        assertSharesContent(chosen(player, R.id.Saved_Video_Share, Intent.ACTION_SEND));
        player.findViewById(R.id.Saved_Video_Delete).performClick();
        assertFalse(video.exists());
        assertTrue(player.isFinishing());
    }

    @Test
    public void savedImagePlayerSetsWallpaperSharesAndDeletesWithItsPosition() throws Exception {
        File image = file(AppTestSupport.SAVED_FOLDER, "a.jpg", 1);
        SavedImagePlayer player = open(SavedImagePlayer.class, "pos", image);
        // Set-as-wallpaper goes through ACTION_ATTACH_DATA, and its data URI must be a content URI
        // as well.
        Intent wallpaper = chosen(player, R.id.Saved_Image_wall, Intent.ACTION_ATTACH_DATA);
        assertEquals("content", wallpaper.getData().getScheme());
        Intent share = chosen(player, R.id.Saved_Image_imgShare, Intent.ACTION_SEND);
        assertSharesContent(share);
        assertEquals("image/*", share.getType());
        player.findViewById(R.id.Saved_Image_dlt).performClick();
        assertFalse(image.exists());
        // Unlike the video players, this viewer reports back: RESULT_OK with the position it was
        // opened with, 3, under "pos".
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        assertEquals(3, shadowOf(player).getResultIntent().getIntExtra("pos", -1));
    }
}
