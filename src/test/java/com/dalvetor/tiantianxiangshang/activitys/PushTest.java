/*
 * Drives MainActivity's push and broadcast handling by sending broadcasts to the Robolectric
 * application and idling the main looper, so the receivers' main-thread work finishes before each
 * assertion. A push received while the app is in front shows a dialog, and one received in the
 * background posts a notification; both lead to PushNewsActivity with the pushed url. The other
 * tests cover binding the device token only when a user is signed in, stopping DownLoadService,
 * toasting on network loss and reloading WebFragment when the network returns, and the
 * READ_PHONE_STATE request flow on first start. Requests reaching the server are checked by
 * polling HomeScreenTest.count through StandIn.waitFor.
 */
package com.dalvetor.tiantianxiangshang.activitys;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.dalvetor.tiantianxiangshang.receiver.DownLoadService;
import com.dalvetor.tiantianxiangshang.receiver.NetBroadcastReceiver;
import com.dalvetor.tiantianxiangshang.receiver.PushMessageReceiver;
import com.dalvetor.tiantianxiangshang.tabFragment.WebFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;

import standin.StandIn;

import static com.dalvetor.tiantianxiangshang.activitys.HomeScreenTest.count;
import static com.dalvetor.tiantianxiangshang.activitys.HomeScreenTest.startHome;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The one application that every broadcast and every shadowed system service in these tests
     * goes through.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void server() {
        StandIn.ensureRunning();
    }

    /**
     * Builds the extras the push receiver reads: action 10001, a JSON payload with title, content
     * and url, and task and message ids. The url is joined into the JSON without escaping, so it
     * must not contain a double quote. Idling after the broadcast lets a dialog or notification
     * appear before the caller asserts.
     */
    private void push(String url) {
        Bundle extras = new Bundle();
        extras.putInt("action", 10001);
        extras.putByteArray("payload", ("{\"title\":\"新消息\",\"content\":\"活动开始了\",\"url\":\"" + url + "\"}").getBytes());
        extras.putString("taskid", "task-1");
        extras.putString("messageid", "msg-1");
        app.sendBroadcast(new Intent("com.igexin.sdk.action.YOUR_GETUI_APP_ID").putExtras(extras));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushInFrontShowsDialogAndInBackgroundPostsNotification() {
        // The activity just started is in front, so this push is expected to raise a dialog rather
        // than a notification.
        MainActivity home = startHome(null);
        push("https://h5.appserver.example/news/1");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新消息", shadowOf(dialog).getTitle().toString());
        assertEquals("活动开始了", shadowOf(dialog).getMessage().toString());
        assertTrue(PushMessageReceiver.payloadData.toString().contains("活动开始了"));
        // The positive button is expected to start PushNewsActivity; building that activity from
        // the captured intent shows that the pushed url reaches its web page.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent news = shadowOf(home).getNextStartedActivity();
        assertEquals(PushNewsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("https://h5.appserver.example/news/1",
                HomeScreenTest.webPage(Robolectric.buildActivity(PushNewsActivity.class, news).setup().get()));
        push("https://h5.appserver.example/news/2");
        // A second push, closed with the negative button, is expected only to dismiss its dialog,
        // with no news page opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Listing the app's own process with background importance switches the receiver to
        // posting a notification for the next push.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        push("https://h5.appserver.example/news/3");
        // The notification with id 0 is read back; the intent saved in its contentIntent must
        // target PushNewsActivity and carry the third url as "url".
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("新消息", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PushNewsActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://h5.appserver.example/news/3", tap.getStringExtra("url"));
    }

    @Test
    public void deviceTokenIsBoundOnlyForSignedInUserAndStopServiceStops() {
        startHome(null);
        // This token arrives while no user is signed in; after the sign-in start, only the second
        // token is expected to reach the binding endpoint.
        app.sendBroadcast(new Intent("upload_device_token").putExtra("deviceToken", "token-guest"));
        shadowOf(Looper.getMainLooper()).idle();
        startHome("1001");
        app.sendBroadcast(new Intent("upload_device_token").putExtra("deviceToken", "token-signed-in"));
        // Waiting for the signed-in token first gives the guest request time to arrive had it been
        // sent, so a zero count for it is meaningful.
        StandIn.waitFor(() -> count("/api/binding/equipment/", "deviceID", "token-signed-in") > 0);
        assertEquals(0, count("/api/binding/equipment/", "deviceID", "token-guest"));

        // The stop_Service broadcast is expected to stop DownLoadService.
        app.sendBroadcast(new Intent("stop_Service"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DownLoadService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void networkLossShowsMessageAndReturnReloadsWebFragment() throws Exception {
        // mListeners is static, so it is cleared to keep activities from earlier tests from also
        // reacting to the connectivity broadcasts.
        NetBroadcastReceiver.mListeners.clear();
        MainActivity home = startHome(null);
        WebFragment web = new WebFragment();
        Bundle args = new Bundle();
        args.putString("url", "https://h5.appserver.example/home");
        web.setArguments(args);
        // The fragment is added and then stored in MainActivity's private webFragment field, so
        // that the activity refers to this instance when the network returns.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, web).commitNow();
        Field field = MainActivity.class.getDeclaredField("webFragment");
        field.setAccessible(true);
        field.set(home, web);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network followed by the connectivity broadcast is expected to produce the
        // network-error toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络异常！", ShadowToast.getTextOfLatestToast());

        WebView view = (WebView) web.getView();
        // Loading about:blank first means the home url can only show up as the last load if the
        // fragment reloads it.
        view.loadUrl("about:blank");
        // A connected wifi network makes the next broadcast count as reconnecting, which is
        // expected to reload the fragment's url.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://h5.appserver.example/home", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void firstStartAsksForPhoneStateGrantedBindsDeviceRefusedSendsToSettings() {
        // A signed-in first start without the permission is expected to open the permission dialog
        // immediately.
        MainActivity home = startHome("1001");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("获取设备信息权限不可用", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The request code 311 and the requested permission array are captured so the same values
        // can be passed back into onRequestPermissionsResult.
        assertEquals(311, shadowOf(home).getLastRequestedPermission().requestCode);
        String[] permission = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, permission);
        // Granting the permission and setting the device id before delivering the result lets the
        // binding request carry "imei-311".
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("imei-311");
        home.onRequestPermissionsResult(311, permission, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("权限获取成功", ShadowToast.getTextOfLatestToast());
        StandIn.waitFor(() -> count("/api/binding/equipment/", "deviceID", "imei-311") > 0);

        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // A denied result is expected to show a dialog pointing to the app settings, whose
        // positive button starts the app details screen for a result.
        home.onRequestPermissionsResult(311, permission, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请在-应用设置-权限-中，允许获取设备信息", shadowOf(settings).getMessage().toString());
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent toSettings = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, toSettings.getAction());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Toasts are reset so that the success toast checked next must come from receiveResult,
        // not from the earlier grant.
        ShadowToast.reset();
        shadowOf(home).receiveResult(toSettings, MainActivity.RESULT_OK, null);
        assertEquals("权限获取成功", ShadowToast.getTextOfLatestToast());

        // a later start does not ask, nor does a first one with the permission granted
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // This start already had its first-start flag recorded, so it is expected to ask nothing
        // even though the permission is denied.
        startHome("1001");
        // Clearing isFirstPermission makes the next start count as a first start again, but with
        // the permission granted no dialog is expected, so the latest dialog is still the settings
        // one.
        app.getSharedPreferences("isFirstPermission", 0).edit().clear().commit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        startHome("1001");
        assertSame(settings, ShadowAlertDialog.getLatestAlertDialog());
    }
}
