/*
 * Robolectric tests of the rating panel, which appears on the Saved tab of the WhatsApp pager and
 * on the gallery screen. Each panel's view ids are kept in a parallel array: panel root, five
 * stars, submit button, "don't show" button. Because both arrays use that order, one helper runs
 * the same checks on both panels. Whether a panel shows depends on the current tab, on an active
 * network and on the "rateMessage" flag in the "don't Show" preferences, which some buttons write.
 */
package com.myproject.my_whattsapp_downloader;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RatingPanelTest {
    /**
     * Index 0 is the panel root, 1 to 5 the stars, 6 the button that submits a rating, 7 "don't
     * show".
     */
    private static final int[] WA = {R.id.ratelinearlayout1, R.id.first1, R.id.second1, R.id.third1, R.id.forth1, R.id.fifth1, R.id.showlater1, R.id.dontshow1};
    /**
     * The gallery panel's ids, in the same order as WA.
     */
    private static final int[] GALLERY = {R.id.ratelinearlayout, R.id.first, R.id.second, R.id.third, R.id.forth, R.id.fifth, R.id.showlater, R.id.dontshow};

    private static int panel(View root, int[] ids) {
        // Visibility of the panel root, ids[0].
        return root.findViewById(ids[0]).getVisibility();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idles the main looper so anything the click posted runs before the next assertion.
        shadowOf(getMainLooper()).idle();
    }

    private static SharedPreferences dontShow(Context context) {
        return context.getSharedPreferences("don't Show", 0);
    }

    @Test
    public void panelShowsOnTheSavedTabAndInTheGalleryWhileOnlineAndNotDismissed() {
        MainActivity activity = AppTestSupport.launch();
        View root = activity.findViewById(android.R.id.content);
        ViewPager viewPager = activity.findViewById(R.id.viewPager_wa);
        // The panel stays hidden on the first tab and must show only while the pager is on tab 2,
        // the Saved tab.
        assertEquals(View.GONE, panel(root, WA));
        viewPager.setCurrentItem(2);
        assertEquals(View.VISIBLE, panel(root, WA));
        viewPager.setCurrentItem(1);
        assertEquals(View.GONE, panel(root, WA));
        // No template view shows while the ad stand-in delivers nothing.
        assertEquals(View.GONE, root.findViewById(R.id.my_template).getVisibility());
        assertEquals(View.VISIBLE, panel(AppTestSupport.drawerRow(activity, 1), GALLERY));
        // The gallery's template view also stays hidden when no ad arrives.
        assertEquals(View.GONE, root.findViewById(R.id.my_template1).getVisibility());

        // With rateMessage false, the gallery panel stays hidden even while online.
        dontShow(activity).edit().putBoolean("rateMessage", false).commit();
        assertEquals(View.GONE, panel(AppTestSupport.drawerRow(activity, 1), GALLERY));
        dontShow(activity).edit().putBoolean("rateMessage", true).commit();
        // With the flag back to true but no active network, the panel is hidden again, so both
        // conditions are required.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(View.GONE, panel(AppTestSupport.drawerRow(activity, 1), GALLERY));
        AppTestSupport.drawerRow(activity, 0);
        ((ViewPager) activity.findViewById(R.id.viewPager_wa)).setCurrentItem(2);
        assertEquals(View.GONE, panel(root, WA));
    }

    /** Star N lights 1..N, the submit and "don't show" branches, and a tap on the panel, in one panel. */
    private static void rate(MainActivity activity, View root, int[] ids) {
        // Submitting before any star is picked only shows a toast and leaves the panel up.
        click(root, ids[6]);
        assertEquals("First Rate ...", ShadowToast.getTextOfLatestToast());
        // Picking star 5 and then star 2 checks that a lower pick unlights the higher stars: stars
        // 1 to 2 become ratestar, and 3 to 5 return to star1.
        click(root, ids[5]);
        click(root, ids[2]);
        for (int star = 1; star <= 5; star++) {
            ImageView view = root.findViewById(ids[star]);
            assertEquals(star <= 2 ? R.drawable.ratestar : R.drawable.star1, shadowOf(view.getDrawable()).getCreatedFromResId());
        }
        // A rating of 2 submits by opening a mailto intent with a subject and hides the panel,
        // without storing the "don't show" flag.
        click(root, ids[6]);
        assertEquals(View.GONE, panel(root, ids));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(mail.hasExtra(Intent.EXTRA_SUBJECT));
        assertTrue(dontShow(activity).getBoolean("rateMessage", true));

        // Shows the panel again by hand so the next branch can run in the same activity.
        root.findViewById(ids[0]).setVisibility(View.VISIBLE);
        // A tap on the panel itself only hides it; the flag keeps its default.
        click(root, ids[0]);
        assertEquals(View.GONE, panel(root, ids));
        assertTrue(dontShow(activity).getBoolean("rateMessage", true));

        root.findViewById(ids[0]).setVisibility(View.VISIBLE);
        // "Don't show" hides the panel and stores rateMessage false.
        click(root, ids[7]);
        assertEquals(View.GONE, panel(root, ids));
        assertFalse(dontShow(activity).getBoolean("rateMessage", true));

        // Clears the flag so the 4-star submit starts from the default.
        dontShow(activity).edit().clear().commit();
        // Four stars send the submit to an ACTION_VIEW intent instead of mail, and this path also
        // stores false.
        click(root, ids[4]);
        click(root, ids[6]);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(dontShow(activity).getBoolean("rateMessage", true));
        // Clears again so the second rate call, for the other panel, starts with the panel
        // allowed.
        dontShow(activity).edit().clear().commit();
    }

    @Test
    public void starsSubmitAndDismissInBothPanels() {
        MainActivity activity = AppTestSupport.launch();
        View root = activity.findViewById(android.R.id.content);
        ((ViewPager) activity.findViewById(R.id.viewPager_wa)).setCurrentItem(2);
        rate(activity, root, WA);
        rate(activity, AppTestSupport.drawerRow(activity, 1), GALLERY);
    }
}
