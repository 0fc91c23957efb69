/*
 * Robolectric tests that start MainActivity with StandIn running and check what its start-up
 * saves, sends and shows. startHome is the shared entry point: it optionally stores a userId,
 * builds the activity, and blocks until pay_url is saved and the carousel has an adapter.
 * Assertions then read the default SharedPreferences, the requests StandIn recorded for a path
 * with a given parameter, broadcasts and view state. Static fields of MainActivity and HttpUtil
 * outlive a single test, so tests set or restore them themselves.
 */
package com.dalvetor.tiantianxiangshang.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalvetor.tiantianxiangshang.R;
import com.dalvetor.tiantianxiangshang.common.MyApplication;
import com.dalvetor.tiantianxiangshang.util.HttpUtil;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.AsyncHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import standin.StandIn;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void server() {
        // Runs before every test so StandIn is up before any activity sends its start-up requests.
        StandIn.ensureRunning();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static MainActivity startHome(String userId) {
        if (userId != null) {
            // commit, not apply, writes the value synchronously before the activity reads it. A
            // null userId leaves whatever is stored.
            prefs().edit().putString("userId", userId).commit();
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager carousel = carousel(activity);
        StandIn.waitFor(() -> prefs().contains("pay_url") && carousel.getAdapter() != null);
        return activity;
    }

    static ViewPager carousel(MainActivity activity) {
        // Child 0 of the rollPagerView layout is the ViewPager that RollPagerView adds in its
        // constructor.
        return (ViewPager) ((ViewGroup) activity.findViewById(R.id.rollPagerView)).getChildAt(0);
    }

    /** The address the web page screen's WebView loaded last. */
    static String webPage(Activity activity) {
        // Assumes the screen's content view is a WebView placed directly under
        // android.R.id.content.
        return shadowOf((WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
    }

    static long count(String path, String name, String value) {
        // Requests without the named parameter never match, and the count may include requests
        // from earlier tests.
        return StandIn.requests(path).stream().filter(p -> value.equals(p.get(name))).count();
    }

    @Test
    public void guestStartTakesOemSettingsAndBanners() {
        MainActivity activity = startHome(null);
        assertEquals("0", prefs().getString("userId", ""));
        assertEquals("天天向上", prefs().getString("app_name", ""));
        assertEquals("400-800-1234", prefs().getString("service_tel", ""));
        assertEquals("https://h5.appserver.example/pay/vip/", prefs().getString("pay_url", ""));
        assertEquals(3, carousel(activity).getAdapter().getCount());
    }

    @Test
    public void signedInStartLoadsUserDeviceRemindersAndCounts() {
        // The static flag keeps its value across tests in the same JVM, so it is set here.
        MainActivity.isRefreshDate = true; // as in a new process
        prefs().edit().putString("deviceToken", "token-1001").putString("app_name", "天天向上").commit();
        startHome("1001");
        // startHome only waits for pay_url, so this waits for the later answers: the saved
        // portrait, the top message list, and the reminder in MyApplication's private prompts
        // field.
        StandIn.waitFor(() -> prefs().contains("portrait") && MainActivity.index_top_msg.contains("128")
                && ReflectionHelpers.<List<String>>getField(MyApplication.getInstance(), "prompts").contains("您的会员还有3天到期"));
        SharedPreferences sp = prefs();
        assertEquals("13800000001", sp.getString("mobile", ""));
        assertEquals("李明", sp.getString("userName", ""));
        assertEquals("https://video.appserver.example/portrait/1001.jpg", sp.getString("portrait", ""));
        // The key is the assertion message, so a failure names the flag.
        for (String key : new String[]{"can_paste_link", "is_member", "top_ad_edit", "article_edit", "bottom_ad_edit", "red_send", "isPay"}) {
            assertEquals(key, 1, sp.getInt(key, -1));
        }
        assertEquals(0, sp.getInt("admin", -1));
        // The start must send an android.main.edit broadcast carrying the saved portrait; get()
        // fails the test if none was sent.
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "android.main.edit".equals(i.getAction())).findFirst().get();
        assertEquals(sp.getString("portrait", ""), edit.getStringExtra("portrait"));
        assertEquals("天天向上移动营销专家", MainActivity.index_top_msg.get(0));
        // Both bindings go out after start-up, so they are awaited: first the stored deviceToken,
        // then the push client id.
        StandIn.waitFor(() -> count("/api/binding/equipment/", "deviceID", "token-1001") > 0);
        String cid = PushManager.getInstance().getClientid(null);
        StandIn.waitFor(() -> count("/api/v3.6/get/cid", "cid", cid) > 0);
    }

    @Test
    public void bookkeepingBookIsCreatedOnlyTheFirstTime() throws Exception {
        // Baseline, because the record may already hold book requests for uid 1002.
        long before = count("/default/bookkeeping/add/", "uid", "1002");
        SharedPreferences account = RuntimeEnvironment.getApplication().getSharedPreferences("account1002", 0);
        // a first try that fails with no answer leaves the book to the next start
        AsyncHttpClient online = ReflectionHelpers.getStaticField(HttpUtil.class, "client"), offline = new AsyncHttpClient();
        // Requests through offline go to an unreachable proxy with retries off, so they fail fast.
        // Its own single-thread pool can be drained below.
        offline.setProxy("127.0.0.1", 1);
        offline.setMaxRetriesAndTimeout(0, 0);
        ExecutorService pool = Executors.newSingleThreadExecutor();
        offline.setThreadPool(pool);
        startHome("1002");
        // Swapped in only after startHome returns, so the start-up requests use the online client.
        // The book request, due within 600 ms of main-looper time, hits the offline one.
        ReflectionHelpers.setStaticField(HttpUtil.class, "client", offline);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ReflectionHelpers.setStaticField(HttpUtil.class, "client", online);
        pool.shutdown();
        // Draining the pool lets the failed request finish; the next idle then delivers its
        // failure callback on the main thread before the assertions.
        pool.awaitTermination(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // A failed first try must leave isFirst false in account1002 and add no book request.
        assertEquals(asList(false, before), asList(account.getBoolean("isFirst", false), count("/default/bookkeeping/add/", "uid", "1002")));

        startHome("1002");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The second start retries online: isFirst turns true and exactly one book request is
        // added.
        StandIn.waitFor(() -> account.getBoolean("isFirst", false));
        assertEquals(before + 1, count("/default/bookkeeping/add/", "uid", "1002"));

        startHome("1002");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The third start must not ask again. Waiting for a second user-info request gives it time
        // to act before the count is checked.
        StandIn.waitFor(() -> count("/api/new/user/info/", "uid", "1002") >= 2);
        assertEquals(before + 1, count("/default/bookkeeping/add/", "uid", "1002"));
    }

    @Test
    public void headerShowsTheBadgeIsPaySelectsAndTheSavedPortrait() {
        // Preset values, so the header's first draw uses what is saved before any answer arrives.
        prefs().edit().putInt("isPay", 1).putString("portrait", "https://video.appserver.example/portrait/1002.jpg").commit();
        MainActivity paid = startHome("1002");
        assertEquals(View.VISIBLE, paid.findViewById(R.id.iv_p_vip).getVisibility());
        assertEquals(View.GONE, paid.findViewById(R.id.iv_normal_vip).getVisibility());
        StandIn.waitFor(() -> !StandIn.requests("/portrait/1002.jpg").isEmpty());
        // user 1002 has neither authentication: the answer saves isPay 0, which the next start shows
        StandIn.waitFor(() -> prefs().getInt("isPay", -1) == 0);
        // A fresh start reads the isPay 0 saved above and swaps the badges.
        MainActivity unpaid = startHome("1002");
        assertEquals(View.GONE, unpaid.findViewById(R.id.iv_p_vip).getVisibility());
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.iv_normal_vip).getVisibility());
    }

    @Test
    public void failingBannerRequestShowsTheTwoFallbackBanners() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Overrides the UMENG_CHANNEL metadata before the activity is built, so start-up reads the
        // new value. The activity is built directly because startHome would wait for pay_url.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg)
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "nosuchmark");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.waitFor(() -> carousel(activity).getAdapter() != null);
        assertEquals(2, carousel(activity).getAdapter().getCount());
    }
}
