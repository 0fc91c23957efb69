/*
 * Robolectric tests of where home-screen taps, a scan result, the back key and sign-in lead, all
 * starting through HomeScreenTest.startHome. Navigation is checked by draining the main looper and
 * popping the next started activity intent. The test then reads its posturl extra or builds the
 * target activity from it, so each expected start must be consumed in order.
 */
package com.dalvetor.tiantianxiangshang.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.dalvetor.tiantianxiangshang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

import static com.dalvetor.tiantianxiangshang.activitys.HomeScreenTest.prefs;
import static com.dalvetor.tiantianxiangshang.activitys.HomeScreenTest.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /**
     * Every expected page address is built on this base.
     */
    private static final String H5 = "https://h5.appserver.example/";

    @Before
    public void server() {
        StandIn.ensureRunning();
    }

    /** The page the activity started last, checked to be a web page (or the given screen) on url. */
    private static Intent opened(Activity from, Class<?> screen) {
        // Idle first so starts posted to the main looper have happened. getNextStartedActivity
        // pops the intent, so each call consumes one start, and a missing start fails the test
        // here.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void assertOpens(Activity from, String url) {
        // Web pages open as KSYCoreWebViewActivity with the address in the posturl extra.
        assertEquals(url, opened(from, KSYCoreWebViewActivity.class).getStringExtra("posturl"));
    }

    @Test
    public void bannersButtonsAndHeadOpenTheirPages() {
        MainActivity home = startHome(null);
        // instantiateItem builds fresh page views. Clicking page 0 and then page 1 must open the
        // first two banners' links through RollPagerView's listener.
        ViewPager carousel = HomeScreenTest.carousel(home);
        ((View) carousel.getAdapter().instantiateItem(carousel, 0)).performClick();
        assertOpens(home, H5 + "activity/newyear");
        ((View) carousel.getAdapter().instantiateItem(carousel, 1)).performClick();
        assertOpens(home, H5 + "activity/spring");

        int[] buttons = {R.id.rofl_video, R.id.vidRhythm, R.id.pintu33, R.id.duanzi44, R.id.fenmian55, R.id.rl_vip_btn};
        String[] pages = {"WeChatPortrait", "KSYImageAD", "DynamicPuzzle", "/little_article", "WeChatBackground", "pay/vip/"};
        // buttons[i] must open pages[i], so the two arrays keep the same length and matching
        // order.
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertOpens(home, H5 + pages[i]);
        }

        home.findViewById(R.id.iv_head).performClick();
        // A guest tapping the head goes to LoginActivity in login mode; a signed-in user gets the
        // user center page instead.
        assertEquals("login", opened(home, LoginActivity.class).getStringExtra("login_register"));
        MainActivity signedIn = startHome("1001");
        signedIn.findViewById(R.id.iv_head).performClick();
        assertOpens(signedIn, "https://h5.appserver.example/user/center/?vl=1");
    }

    @Test
    public void scanResultOpensItsAddress() {
        MainActivity home = startHome(null);
        // Feeds back a scan result as if the scanner had returned. The address must be toasted,
        // opened as a web page, and loaded by that page's WebView.
        shadowOf(home).callOnActivityResult(MainActivity.CODE, MainActivity.RESULT_OK, new Intent().putExtra("result", H5 + "scan/7"));
        assertEquals(H5 + "scan/7", ShadowToast.getTextOfLatestToast());
        Intent page = opened(home, KSYCoreWebViewActivity.class);
        assertEquals(H5 + "scan/7", HomeScreenTest.webPage(Robolectric.buildActivity(KSYCoreWebViewActivity.class, page).setup().get()));
    }

    @Test
    public void secondBackPressWithinTwoSecondsEndsTheApp() throws Exception {
        MainActivity home = startHome(null);
        prefs().edit().putString("ws_train_courseId", "42").commit();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // A real sleep of over two seconds lets the first press's window lapse, so the next press
        // only warns again.
        Thread.sleep(2100);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // This third press falls within two seconds of the second, so the app finishes and sets
        // ws_train_courseId to "".
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
        assertEquals("", prefs().getString("ws_train_courseId", null));
    }

    private static LoginActivity signIn(String mobile, String password) {
        MainActivity home = startHome(null);
        home.findViewById(R.id.iv_head).performClick();
        // The login screen is built from the intent the head tap started, so it gets the same
        // extras.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, opened(home, LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void signInSavesTheUser() {
        // Cleared first so the final assertion shows that sign-in set it.
        MainActivity.isRefreshDate = false;
        LoginActivity login = signIn("13800000001", "secret1");
        StandIn.waitFor(login::isFinishing);
        assertEquals("1001", prefs().getString("userId", ""));
        assertEquals("13800000001", prefs().getString("mobile", ""));
        assertTrue(MainActivity.isLogin && MainActivity.isRefreshDate);
    }

    @Test
    public void signInRefusesWrongPasswordAndEmptyField() {
        LoginActivity login = signIn("13800000001", "wrong");
        // The wrong-password answer arrives asynchronously, so its toast is awaited.
        StandIn.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.et_password)).setText("");
        login.findViewById(R.id.btn_login).performClick();
        // An empty field is refused at once, without waiting, and the guest userId "0" stays
        // stored.
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals("0", prefs().getString("userId", ""));
    }
}
