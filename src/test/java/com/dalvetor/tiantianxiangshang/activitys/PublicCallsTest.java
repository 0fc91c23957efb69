/*
 * Exercises MainActivity's public calls under Robolectric, with StandIn started before each test.
 * The calls covered are loading the bottom ad list into the shared BottomAD.adData and its cache
 * file, and saving into the PhoneName preference the contacts whose emails include a marker value,
 * served by the Contacts provider below. They also include building device info with
 * READ_PHONE_STATE denied and then granted. adData is static and is shared with the rest of the
 * app, so a test clears it before every load it checks. Activities are started through
 * HomeScreenTest.startHome, and preferences are read through HomeScreenTest.prefs.
 */
package com.dalvetor.tiantianxiangshang.activitys;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.dalvetor.tiantianxiangshang.bean.AdsBean;
import com.dalvetor.tiantianxiangshang.bottomAD.BottomAD;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

import static com.dalvetor.tiantianxiangshang.activitys.HomeScreenTest.prefs;
import static com.dalvetor.tiantianxiangshang.activitys.HomeScreenTest.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

    /**
     * Runs before every test so that the calls StandIn answers have it running; their results are
     * then polled with StandIn.waitFor rather than expected right away.
     */
    @Before
    public void server() {
        StandIn.ensureRunning();
    }

    /**
     * Maps adData, in list order, to advertising ids, so that one toString such as "[501, 502,
     * 503, 504]" checks both the members and their order.
     */
    private static List<Integer> adIds() {
        List<Integer> ids = new ArrayList<>();
        for (AdsBean.Ads ad : BottomAD.adData) {
            ids.add(ad.getAdvertising_id());
        }
        return ids;
    }

    @Test
    public void loadUserAdsFillsBottomAdsAndCachePuttingLocatedAdFirst() throws Exception {
        MainActivity home = startHome("1001");
        // adData outlives the previous load, so it is emptied first; otherwise the size check
        // below could pass on old entries before the new load finishes.
        BottomAD.adData.clear();
        home.loadUserAds();
        // loadUserAds finishes asynchronously, so the test polls until four ads are present
        // instead of asserting at once.
        StandIn.waitFor(() -> BottomAD.adData.size() == 4);
        assertEquals("[501, 502, 503, 504]", adIds().toString());
        assertEquals(3, BottomAD.adData.get(1).getAdvertising_type());
        // The same list is expected to be written as a JSON array at ACache/bottomAdList under the
        // cache dir, with index 3 holding the last ad, id 504.
        JSONArray cached = new JSONArray(new String(Files.readAllBytes(new File(home.getCacheDir(), "ACache/bottomAdList").toPath()), "UTF-8"));
        assertEquals(504, cached.getJSONObject(3).getInt("advertising_id"));

        // locAdID is private, so it is set reflectively; "503" is expected to move that ad to the
        // front while the rest keep their order, turning 501,502,503,504 into 503,501,502,504,
        // with the moved ad on page index 0.
        Field located = MainActivity.class.getDeclaredField("locAdID");
        located.setAccessible(true);
        located.set(home, "503");
        BottomAD.adData.clear();
        home.loadUserAds();
        StandIn.waitFor(() -> BottomAD.adData.size() == 4);
        assertEquals("[503, 501, 502, 504]", adIds().toString());
        assertEquals(0, BottomAD.adData.get(0).getPageIndex());
    }

    /** The phone's contacts: 1 and 3 carry the fans' email (3 among others), 2 does not. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only the contacts list URI returns the three people; every other URI is answered as
            // the email lookup for a single contact.
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor contacts = new MatrixCursor(new String[]{"_id", "display_name"});
                contacts.addRow(new Object[]{1, "张三"});
                contacts.addRow(new Object[]{2, "李四"});
                contacts.addRow(new Object[]{3, "王五"});
                return contacts;
            }
            MatrixCursor emails = new MatrixCursor(new String[]{"data1"});
            // The id is everything after the first '=', so a selection "contact_id=3" gives "3";
            // with no '=', indexOf returns -1 and the whole selection is used.
            String id = selection.substring(selection.indexOf('=') + 1);
            // Every contact except 2 gets the marker row before its address, so contacts 1 and 3
            // count as fans and contact 2 has only its own address.
            if (!id.equals("2")) {
                emails.addRow(new Object[]{"微商粉丝数据"});
            }
            emails.addRow(new Object[]{id + "@mail.example"});
            return emails;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void sideItemSavesTheFansAmongContacts() {
        // The provider is registered under the contacts authority before the activity starts, so
        // the queries sideItem makes are answered by Contacts.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        MainActivity home = startHome(null);
        home.sideItem();
        // Polls until PhoneName is written; the expected JSON names only contacts 1 and 3, in
        // cursor order, each as an object with a single name key.
        StandIn.waitFor(() -> prefs().contains("PhoneName"));
        assertEquals("[{\"name\":\"张三\"},{\"name\":\"王五\"}]", prefs().getString("PhoneName", ""));
    }

    @Test
    public void deviceInfoAndPermissionCheck() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The expected mac is the host's wlan0 address file if it exists, otherwise eth0's; with
        // neither file it stays null.
        File wlan = new File("/sys/class/net/wlan0/address"), card = wlan.exists() ? wlan : new File("/sys/class/net/eth0/address");
        // with neither file getDeviceInfo ends in its catch and gives null
        String mac = card.exists() ? new String(Files.readAllBytes(card.toPath())).trim() : null;

        // With READ_PHONE_STATE denied, both mac and device_id are expected to equal the address
        // read above.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        assertFalse(MainActivity.checkPermission(context, Manifest.permission.READ_PHONE_STATE));
        String info = MainActivity.getDeviceInfo(context);
        assertEquals(mac, field(info, "mac"));
        assertEquals(mac, field(info, "device_id"));

        // Once the permission is granted, device_id is expected to come from TelephonyManager;
        // when no address file exists, getDeviceInfo yields null and field passes that null
        // through.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("imei-6");
        assertTrue(MainActivity.checkPermission(context, Manifest.permission.READ_PHONE_STATE));
        assertEquals(mac == null ? null : "imei-6", field(MainActivity.getDeviceInfo(context), "device_id"));
    }

    /**
     * A null json gives null, so a missing info string compares equal to a null expectation; for
     * present json, getString throws when the key is absent.
     */
    private static String field(String json, String name) throws Exception {
        return json == null ? null : new JSONObject(json).getString(name);
    }
}
