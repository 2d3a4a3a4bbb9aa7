package com.myproject.my_whattsapp_downloader;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** Files on the test's external storage, the app started as the launcher starts it, and touches. */
public class AppTestSupport {
    public static final String STATUS_FOLDER = "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
    public static final String SAVED_FOLDER = "/StatusSaver";

    /** Writes a file under external storage, modified `age` minutes ago. */
    public static File file(String folder, String name, int age) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory() + folder, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        file.setLastModified(System.currentTimeMillis() - age * 60000L);
        return file;
    }

    public static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Taps a drawer row and returns the content view. */
    public static View drawerRow(MainActivity activity, int position) {
        ListView listView = activity.findViewById(R.id.nav_list);
        listView.performItemClick(listView.getChildAt(position), position, 0);
        shadowOf(getMainLooper()).idle();
        return activity.findViewById(android.R.id.content);
    }

    /** The fragment of a tab, as the pager of the shown fragment holds it. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T tab(View root, int pagerId, int index) {
        ViewPager viewPager = root.findViewById(pagerId);
        viewPager.setCurrentItem(index);
        shadowOf(getMainLooper()).idle();
        return (T) ((androidx.fragment.app.FragmentPagerAdapter) viewPager.getAdapter()).getItem(index);
    }

    public static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.recyclerview_wa_video);
    }

    /** A tap on the item at the position, or a long press when `hold` is set. */
    public static void touch(RecyclerView recyclerView, int position, boolean hold) {
        View child = recyclerView.getLayoutManager().findViewByPosition(position);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    /** Clicks the item of the open action mode that shows this title. */
    public static void clickAction(Activity activity, String title) {
        View item = find(activity.getWindow().getDecorView(), title);
        item.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static View find(View view, String title) {
        if (view instanceof ActionMenuItemView && title.equals(((ActionMenuItemView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
