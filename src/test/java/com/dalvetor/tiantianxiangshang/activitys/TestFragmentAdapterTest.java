/*
 * Tests TestFragmentAdapter on a bare ViewPager inside a plain FragmentActivity. Each ad gets a
 * page fragment chosen by its advertising_type, and one KSYAddadFragment page always follows the
 * ads. Every text field of an ad carries a numbered marker, so a page's rendered text shows which
 * ad and which field it used. page() turns the pager, then forces measure, layout and a looper
 * idle, since a page's view exists only after that.
 */
package com.dalvetor.tiantianxiangshang.activitys;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.dalvetor.tiantianxiangshang.R;
import com.dalvetor.tiantianxiangshang.bean.AdsBean;
import com.dalvetor.tiantianxiangshang.fragment.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TestFragmentAdapterTest {
    private FragmentActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        pager = new ViewPager(activity);
        // The adapter adds its page fragments into the pager by the pager's view id, so the pager
        // needs a real id.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
    }

    /**
     * Markers look like "T#3#"; the closing '#' keeps ad 1's "T#1#" from matching ad 12's "T#12#".
     */
    private static AdsBean.Ads ad(int type, int k) {
        AdsBean.Ads a = new AdsBean.Ads();
        a.setAdvertising_type(type);
        a.setTitle("T#" + k + "#");
        a.setDescription("D#" + k + "#");
        a.setName("N#" + k + "#");
        a.setMobile("M#" + k + "#");
        a.setAmount("A#" + k + "#");
        a.setLink_to("https://link.example/" + k);
        a.setShow_image("https://img.example/a.png");
        return a;
    }

    /**
     * Ad i gets marker number i; the final 0 is passed to the constructor as given.
     */
    private TestFragmentAdapter adapter(int... types) {
        ArrayList<AdsBean.Ads> list = new ArrayList<>();
        for (int i = 0; i < types.length; i++) list.add(ad(types[i], i));
        TestFragmentAdapter a = new TestFragmentAdapter(activity.getSupportFragmentManager(), list, 0);
        pager.setAdapter(a);
        return a;
    }

    /** 翻到第 i 页，返回这一页的 Fragment */
    private Fragment page(TestFragmentAdapter a, int i) {
        // Selecting the item alone does not create views; measuring and laying out at 480 by 480
        // and then idling commits the fragment transaction.
        pager.setCurrentItem(i, false);
        int spec = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        pager.measure(spec, spec);
        pager.layout(0, 0, 480, 480);
        shadowOf(getMainLooper()).idle();
        // getItem is expected to return the very fragment placed in the pager, which the non-null
        // view check confirms.
        Fragment f = a.getItem(i);
        assertNotNull(f.getView());
        return f;
    }

    /**
     * Joins the text of every TextView under v, depth first, each followed by '|'; other leaf
     * views add nothing.
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /**
     * Takes the next started activity and requires it to be KSYCoreWebViewActivity.
     */
    private Intent started() {
        Intent it = shadowOf(activity).getNextStartedActivity();
        assertEquals(KSYCoreWebViewActivity.class.getName(), it.getComponent().getClassName());
        return it;
    }

    @Test
    public void pagesFollowAdType() {
        // Types 1 to 11 each map to their own fragment class, while 12 and the unknown 99 fall
        // back to the marquee fragment.
        int[] types = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 99};
        Class<?>[] kinds = {KSYImageTextAdFragment.class, KSYNotiAdFragment.class, KSYCardAdFragment.class,
                KSYQRCodeAdFragment.class, KSYCouponAdFragment.class, KSYMarqueeAdFragment.class,
                KSYSlideUnlockAdFragment.class, KSYCarAdFragment.class, KSYSpiritLevelFragment.class,
                KSYVoiceAudioFragment.class, KSYTalkFragment.class, KSYMarqueeAdFragment.class,
                KSYMarqueeAdFragment.class};
        TestFragmentAdapter a = adapter(types);
        // The count is the number of ads plus the trailing add page, so 13 ads give 14 pages.
        assertEquals(types.length + 1, a.getCount());
        for (int i = 0; i < types.length; i++) {
            Fragment f = page(a, i);
            assertEquals(kinds[i], f.getClass());
            String t = texts(f.getView());
            assertTrue(t, t.contains("T#" + i + "#") && t.contains("D#" + i + "#"));
            int ty = types[i];
            // Besides title and description, each page shows one more field: the name for type 3,
            // the amount for 5 and 8, the mobile for 11, and the title otherwise. For example,
            // index 2 has type 3 and expects "N#2#".
            String own = ty == 3 ? "N" : ty == 5 || ty == 8 ? "A" : ty == 11 ? "M" : "T";
            assertTrue(t, t.contains(own + "#" + i + "#"));
            // Type 7 sits at index 6, so dragging its seek bar to the maximum is expected to open
            // ad 6's link.
            if (ty == 7) {
                SeekBar bar = (SeekBar) f.getView().findViewById(R.id.ksy_ad_slide);
                bar.setProgress(bar.getMax());
                assertEquals("https://link.example/6", started().getStringExtra("posturl"));
            }
        }
        assertEquals(KSYAddadFragment.class, page(a, types.length).getClass());
    }

    @Test
    public void setAdDataReplacesPages() {
        TestFragmentAdapter a = new TestFragmentAdapter(activity.getSupportFragmentManager());
        // The no-argument constructor starts with no ads; setAdData supplies them before the
        // adapter is attached.
        a.setAdData(new ArrayList<>(Arrays.asList(ad(1, 0), ad(3, 1))), 0);
        pager.setAdapter(a);
        Fragment old = page(a, 0);
        ArrayList<AdsBean.Ads> list = new ArrayList<>();
        list.add(ad(5, 7));
        list.add(ad(2, 8));
        list.add(ad(11, 9));
        // Replacing two ads with three should give four pages and remove the old first page from
        // the fragment manager.
        a.setAdData(list, 0);
        assertEquals(4, a.getCount());
        Fragment f = page(a, 0);
        assertFalse(old.isAdded());
        assertEquals(KSYCouponAdFragment.class, f.getClass());
        assertTrue(texts(f.getView()).contains("T#7#"));
        assertEquals(KSYTalkFragment.class, page(a, 2).getClass());
        assertEquals(KSYAddadFragment.class, page(a, 3).getClass());
    }

    @Test
    public void addPageOpensAdMaker() {
        // One ad gives two pages; the add page's button is expected to open the ad maker with a
        // posturl ending in "KSYImageAD".
        TestFragmentAdapter a = adapter(1);
        assertEquals(2, a.getCount());
        Fragment f = page(a, 1);
        assertEquals(KSYAddadFragment.class, f.getClass());
        f.getView().findViewById(R.id.ksy_ad_button).performClick();
        assertTrue(started().getStringExtra("posturl").endsWith("KSYImageAD"));
    }
}
