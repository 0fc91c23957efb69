/*
 * Binds rows of TrainCourseAdapter, TrainVideoAdapter and TutorAdapter from JSON parsed by Gson
 * and reads back what each row shows, then checks the relative-time buckets of
 * TimeShowUtil.loadTime. Rows are built with a bare ListView as parent and no convertView, except
 * where reuse is the subject. show() yields a string for each TextView and the visibility int for
 * any other view, so expected lists mix strings with View constants.
 */
package com.dalvetor.tiantianxiangshang.tabFragment.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvetor.tiantianxiangshang.R;
import com.dalvetor.tiantianxiangshang.tabFragment.Bean.CourseBean;
import com.dalvetor.tiantianxiangshang.tabFragment.Bean.ProductListBean;
import com.dalvetor.tiantianxiangshang.tabFragment.Bean.VideoBean;
import com.dalvetor.tiantianxiangshang.util.CommUtils;
import com.dalvetor.tiantianxiangshang.util.TimeShowUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ListView list = new ListView(activity);

    /**
     * Reads the given ids in order; an id missing from the row makes findViewById return null and
     * the visibility call throw.
     */
    private static List<Object> show(View row, int... ids) {
        List<Object> out = new ArrayList<>();
        for (int id : ids) {
            View v = row.findViewById(id);
            out.add(v instanceof TextView ? ((TextView) v).getText().toString() : v.getVisibility());
        }
        return out;
    }

    @Test
    public void courseRows() {
        // Gson reads the unquoted keys and values here; the second course has no is_vip, so it is
        // expected to render as non-VIP.
        CourseBean.DataBean[] c = new Gson().fromJson("[{is_vip:1,title:课0,name:师0,honor:荣0,pv:10,praise:20,duration:'00:30'},"
                + "{title:课1,name:师1,honor:荣1,pv:11,praise:21,duration:'01:30'}]", CourseBean.DataBean[].class);
        TrainCourseAdapter adapter = new TrainCourseAdapter(activity);
        adapter.setCourseBeen(new ArrayList<>(asList(c)));
        List<Object> taps = new ArrayList<>();
        // Records each click as a position followed by its item, so several clicks append pairs in
        // order.
        adapter.setOnItemClickListener((position, item) -> taps.addAll(asList(position, item)));
        int[] ids = {R.id.course_intro, R.id.teacher_name, R.id.teacher_status, R.id.play_count, R.id.praise_count,
                R.id.time, R.id.train_vip};
        View r0 = adapter.getView(0, null, list), r1 = adapter.getView(1, null, list);
        assertEquals(asList("课0", "师0", "荣0", "10", "20", "00:30", View.VISIBLE), show(r0, ids));
        assertEquals(asList("课1", "师1", "荣1", "11", "21", "01:30", View.GONE), show(r1, ids));
        // The VIP title is expected in opaque orange 0xffff7f00, and the non-VIP title in opaque
        // black.
        assertEquals(0xffff7f00, ((TextView) r0.findViewById(R.id.course_intro)).getCurrentTextColor());
        assertEquals(0xff000000, ((TextView) r1.findViewById(R.id.course_intro)).getCurrentTextColor());
        r1.findViewById(R.id.rl_rootLayout).performClick();
        assertEquals(asList(1, c[1]), taps);
        // the list hands row 1 back for the added course at 2
        adapter.addCourseBeen(asList(c[0]));
        // Passing r1 as the convertView for position 2 must hand back the same view with every
        // field and the click listener rebound, so the next click reports 2 and c[0].
        assertEquals(r1, adapter.getView(2, r1, list));
        assertEquals(asList("课0", "师0", "荣0", "10", "20", "00:30", View.VISIBLE), show(r1, ids));
        r1.findViewById(R.id.rl_rootLayout).performClick();
        assertEquals(asList(1, c[1], 2, c[0]), taps);
    }

    @Test
    public void videoRows() {
        VideoBean.DataBean[] v = new Gson().fromJson("[{vip:1,title:会员,read_num:300},{title:免费,read_num:7}]",
                VideoBean.DataBean[].class);
        TrainVideoAdapter adapter = new TrainVideoAdapter(activity, asList(v));
        int[] ids = {R.id.video_name, R.id.train_play_count, R.id.is_vip};
        assertEquals(asList("会员", "300", View.VISIBLE), show(adapter.getView(0, null, list), ids));
        assertEquals(asList("免费", "7", View.GONE), show(adapter.getView(1, null, list), ids));
    }

    @Test
    public void tutorRows() {
        // The first pub_time is 7230 seconds ago, and 7230 / 3600 rounds down to 2 hours, shown as
        // "2小时前"; the second is an old time given as a string and is expected to show as a date.
        ProductListBean[] p = new Gson().fromJson("[{vip:1,is_auth:1,tutor_name:张,tutor_honor:金牌,title:直播,pv:88,praise:5,"
                + "link:'https://h5.example/onlive/watch?id=9',pub_time:" + (System.currentTimeMillis() / 1000 - 7230)
                + "},{title:图文,link:'https://h5.example/article/3',pub_time:'1500000000'}]", ProductListBean[].class);
        TutorAdapter adapter = new TutorAdapter(activity, activity);
        adapter.setShopData(asList(p));
        int[] ids = {R.id.view_top, R.id.iv_vip, R.id.iv_is_auther, R.id.tv_tutor_name, R.id.tv_tutor_honor,
                R.id.tv_title, R.id.tv_time_show, R.id.tv_pv, R.id.tv_praise};
        View r0 = adapter.getView(0, null, list), r1 = adapter.getView(1, null, list);
        assertEquals(asList(View.GONE, View.VISIBLE, View.VISIBLE, "张", "金牌", "直播", "2小时前", "88人看过", "5"),
                show(r0, ids));
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(1500000000000L));
        // Row 0 hides view_top and row 1 shows it; the second item's missing fields show empty
        // names, "0人看过" and "0".
        assertEquals(asList(View.VISIBLE, View.GONE, View.GONE, "", "", "图文", date, "0人看过", "0"), show(r1, ids));
        // Picture height scales with screen width by 211/375, so a width of 750 gives 422; both
        // the live row's container and the other row's image are expected to use it.
        int height = 211 * CommUtils.getphonewidth(activity) / 375;
        assertEquals(asList(height, height), asList(r0.findViewById(R.id.rl_pic).getLayoutParams().height,
                r1.findViewById(R.id.iv_pic).getLayoutParams().height));

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        // 非直播链接不动标记，直播链接第一次点击把它清掉
        r1.findViewById(R.id.iv_pic).performClick();
        // Clicking a non-live link must leave is_into_live_room unwritten.
        assertEquals(false, sp.contains("is_into_live_room"));
        r0.findViewById(R.id.iv_pic).performClick();
        // Clicking the live link must write false, which the true default proves was stored.
        assertEquals(false, sp.getBoolean("is_into_live_room", true));
    }

    @Test
    public void timeShowRanges() {
        TextView view = new TextView(activity);
        // Times at bucket edges: under 60 seconds shows "刚刚", then whole minutes, hours, and days
        // up to 29; at 31 days the expected text is the date in the pattern held in shown.
        long[] ago = {0, 59, 61, 3599, 3601, 86399, 86401, 29 * 86400, 31 * 86400};
        String[] shown = {"刚刚", "刚刚", "1分钟前", "59分钟前", "1小时前", "23小时前", "1天前", "29天前", "yyyy-MM-dd"};
        for (int i = 0; i < ago.length; i++) {
            Date then = new Date(System.currentTimeMillis() - ago[i] * 1000);
            TimeShowUtil.loadTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(then), view);
            // For the last case, shown[i] is a date pattern rather than expected text, so the
            // expected value is formatted from the same moment.
            assertEquals(i < 8 ? shown[i] : new SimpleDateFormat(shown[i]).format(then), view.getText().toString());
        }
    }
}
