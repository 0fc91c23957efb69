package com.dalvetor.tiantianxiangshang.activitys;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.dalvetor.tiantianxiangshang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void server() {
        StandIn.ensureRunning();
    }

    static ViewPager carousel(MainActivity activity) {
        return (ViewPager) ((ViewGroup) activity.findViewById(R.id.rollPagerView)).getChildAt(0);
    }

    @Test
    public void guestStartTakesOemSettingsAndBanners() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        final ViewPager carousel = carousel(activity);
        StandIn.waitFor(() -> sp.contains("pay_url") && carousel.getAdapter() != null);
        assertEquals("0", sp.getString("userId", ""));
        assertEquals("天天向上", sp.getString("app_name", ""));
        assertEquals("400-800-1234", sp.getString("service_tel", ""));
        assertEquals("https://h5.appserver.example/pay/vip/", sp.getString("pay_url", ""));
        assertEquals(3, carousel.getAdapter().getCount());
    }
}
