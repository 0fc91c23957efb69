/*
 * Runs the app's home screen. onCreate binds the views and starts the video-editing libraries and
 * the push SDK, then registers broadcast receivers and fires several asynchronous HTTP requests.
 * Their callbacks write user, menu and device data into the default SharedPreferences through the
 * shared sp and editor fields, and some post messages to the handler field so views are touched on
 * the activity's thread. The handler sets up the top carousel once loadLivePhoto finishes, and it
 * starts a one-time bookkeeping request after initdata. The READ_PHONE_STATE permission flow runs
 * from a first-launch dialog through onRequestPermissionsResult and, after a permanent denial,
 * through the system settings screen and back into onActivityResult. Because sp and editor are
 * assigned in onCreate, every method and callback that reads them depends on onCreate having run
 * first.
 */
package com.dalvetor.tiantianxiangshang.activitys;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.dalvetor.tiantianxiangshang.R;
import com.dalvetor.tiantianxiangshang.bean.AdsBean;
import com.dalvetor.tiantianxiangshang.bean.PersonCenterBean;
import com.dalvetor.tiantianxiangshang.bean.PhoneName;
import com.dalvetor.tiantianxiangshang.bean.PushMessageBean;
import com.dalvetor.tiantianxiangshang.bean.RedRainBean;
import com.dalvetor.tiantianxiangshang.bean.SideMenu;
import com.dalvetor.tiantianxiangshang.bottomAD.BottomAD;
import com.dalvetor.tiantianxiangshang.common.Constant;
import com.dalvetor.tiantianxiangshang.common.MyApplication;
import com.dalvetor.tiantianxiangshang.common.NetWorkUtil;
import com.dalvetor.tiantianxiangshang.receiver.DemoIntentService;
import com.dalvetor.tiantianxiangshang.receiver.DemoPushService;
import com.dalvetor.tiantianxiangshang.receiver.DownLoadService;
import com.dalvetor.tiantianxiangshang.receiver.NetBroadcastReceiver;
import com.dalvetor.tiantianxiangshang.receiver.PushMessageReceiver;
import com.dalvetor.tiantianxiangshang.rollviewpager.ImageLoopAdapter;
import com.dalvetor.tiantianxiangshang.rollviewpager.OnItemClickListener;
import com.dalvetor.tiantianxiangshang.rollviewpager.RollPagerView;
import com.dalvetor.tiantianxiangshang.tabFragment.Bean.HomeActivityBean;
import com.dalvetor.tiantianxiangshang.tabFragment.FindTabThreeFragment;
import com.dalvetor.tiantianxiangshang.tabFragment.KanHuoWebFragment;
import com.dalvetor.tiantianxiangshang.tabFragment.ShopFragment;
import com.dalvetor.tiantianxiangshang.tabFragment.WebFragment;
import com.dalvetor.tiantianxiangshang.util.HttpUtil;
import com.dalvetor.tiantianxiangshang.util.LogUtil;
import com.dalvetor.tiantianxiangshang.util.StatusBarUtils;
import com.dalvetor.tiantianxiangshang.util.showImage;
import com.lansosdk.videoeditor.LanSoEditor;
import com.lansosdk.videoeditor.LoadLanSongSdk;
import com.lansosdk.videoeditor.SDKFileUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.afinal.simplecache.ACache;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener with an empty onClick, because real button clicks arrive through
 * the ButterKnife-bound onButtonClick. It also implements netEventHandler and adds itself to
 * NetBroadcastReceiver.mListeners in onCreate, so connectivity changes reach onNetChange.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener, NetBroadcastReceiver.netEventHandler {

    private FragmentManager fragmentManager;
    /**
     * Default SharedPreferences, assigned in onCreate. It holds userId, portrait, isPay, app_name,
     * pay_url and the other values the response callbacks store.
     */
    private SharedPreferences sp;
    /**
     * A separate preferences file whose isFirst flag limits the permission prompt in onCreate to
     * the first launch.
     */
    private SharedPreferences permissionSp;
    private String m_appNameStr;
    private String userId;
    /**
     * Channel mark taken from MyApplication and sent with the profile request and the device
     * upload.
     */
    private String mark;
    /**
     * One editor shared by onCreate, onPause, onKeyDown, sideItem and most response callbacks.
     * Each writer calls commit itself, so any puts left pending by one path are written by
     * whichever commit comes next.
     */
    private SharedPreferences.Editor editor;
    /**
     * Exact density ratio, densityDpi divided by 160 in float arithmetic, stored as
     * proportionsFloat.
     */
    private float proportionsFloat;
    private KanHuoWebFragment kanHuoWebFragment;
    private FindTabThreeFragment findTabThreeFragment;
    private WebFragment webFragment;
    private ImageView show_images;

    private TextView tv_title;
    private TextView tv_descption;
    private ImageView img_code;
    private String background;
    private String jump_room_mark;
    private int company_id;
    private int contract_id;
    private String share_url;
    private String share_title;
    private String share_descption;
    private String back_url;
    private String share_imageUrl;
    private String img_url;
    private int contract_type;
    private String original_url;
    private int is_contract1;

    private RelativeLayout rl_user_head;

    private Button btn_ok;
    private AlertDialog dialog;
    public static final int REQ_CODE_GALLERY = 201;//读取手机相册图片标记
    public static final int REQ_CODE_CAMERA = 203;//相机拍照标记
    public static final int REQ_CODE_CROP_PHOTO = 204;//裁剪图片标记
    /**
     * Same value as Activity.RESULT_OK, which this constant hides inside the class.
     * onActivityResult compares the CODE result against it.
     */
    public static final int RESULT_OK = -1;


    /**
     * Density ratio truncated by integer division, stored as device_proportion.
     */
    private int proportions;

    /**
     * Last push payload parsed in setupNoti's receiver. Each new push overwrites it.
     */
    private PushMessageBean pushMsg;
    private ImageView iv_head;
    private ImageView iv_p_vip;
    private ImageView iv_normal_vip;
    private RelativeLayout rl_carousel;
    private String yingxiao_tab = "yingxiao_tab";
    private String shequ_tab = "shequ_tab";
    private String peixun_tab = "peixun_tab";

    /**
     * Injected by ButterKnife.bind in onCreate. Its adapter and click listener are attached only
     * when message 0x14D is handled.
     */
    @BindView(R.id.rollPagerView)
    RollPagerView rollPagerView;
    private String kanhuo_tab = "kanhuo_tab";
    private ImageView back;
    private TextView cancle;
    private ImageView appLogo;
    private TextView appName;
    private String contract_time;
    /**
     * In-memory copy of the per-user isFirst flag that the ORDER_DEFAULT branch reads and writes.
     */
    private boolean isFirst;
    private int is_owner;
    private RelativeLayout index_button;
    private String domain;
    //联系电话
    private String service_tel;
    private String company_pub_time;
    private int isTwoInto;
    private int statusNew;
    @BindView(R.id.rl_main)
    RelativeLayout rl_main;

    public String uid;
    /**
     * READ_PHONE_STATE is the only entry. checkPermission, startRequestPermission and both result
     * handlers always use index 0.
     */
    private String[] permissions = {Manifest.permission.READ_PHONE_STATE};
    private String[] permissions1 = {Manifest.permission.READ_CONTACTS};
    /**
     * Starts true. onCreate clears it once it has uploaded a stored deviceToken, after which
     * upload_device_token broadcasts no longer call uploadDeviceInfo.
     */
    private boolean isUpload = true;

    /**
     * 是否登陆
     */
    public static boolean isLogin = false;
    public static boolean isHomePageChange = false;
    /**
     * Filled from the menu response in initPersonal and also handed to MyApplication.setWhiteUrl.
     */
    public static ArrayList<String> whiteUrl;
    /**
     * Time of the last back press that showed the exit toast. onKeyDown measures a 2000 ms window
     * from it.
     */
    private long exitTime = 0;
    /**
     * Message code posted by loadUserAds after BottomAD.adData has been rebuilt.
     */
    private final int LOAD_USED_BOTTOM_AD = 0x85;
    private Context context;
    /**
     * Public static list rebuilt by index_top_count as two entries: the title bar name, then the
     * view count.
     */
    public static List<String> index_top_msg = new ArrayList<>();
    /**
     * Reminder texts. getOutDateTime appends expiry messages, and index_top_count replaces or
     * appends the daily exposure text.
     */
    private List<String> prompts = new ArrayList<>();
    /**
     * Default title. index_top_count prefixes the stored app_name onto it once, and a contains
     * check keeps repeated calls from stacking the prefix.
     */
    private String index_title_bar_name = "移动营销专家";
    private String viewCount;

    public String phone;
    public String link;
    private String company_name;
    private String rtmp;
    private ShopFragment mShopFragment;
    /**
     * 是否刷新数据
     */
    public static boolean isRefreshDate = true;
    private boolean isshow = true;
    public List<String> sideAction;
    /**
     * Disk cache obtained from ACache.get in onCreate. loadUserAds keeps the raw bottom ad array
     * in it under bottomAdList.
     */
    private ACache mCache;
    private List<RedRainBean> redRainList = new ArrayList<RedRainBean>();

    /**
     * Request code for a result whose extras carry a result string. onActivityResult opens that
     * string in KSYCoreWebViewActivity and shows it in a toast.
     */
    public static final int CODE = 0x22;
    /**
     * Carousel items from loadLivePhoto, or from its built-in fallback. The 0x14D branch and its
     * click listener both read this list.
     */
    private List<HomeActivityBean.Info7> info7;
    private List<HomeActivityBean.Info14> info14;

    /**
     * Screen density from the display metrics, also handed to MyApplication and used to derive
     * proportions.
     */
    private int densityDpi;
    private String logo_url;

    /**
     * Created on the thread that constructs the activity, so messages posted here run on that
     * thread and may touch views. ORDER_DEFAULT is posted 500 ms after initdata starts its
     * request, and 0x14D is posted when loadLivePhoto succeeds with status 200 or falls back after
     * a failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The bookkeeping flag lives in a per-user file named account plus the stored
                // userId. A guest stored as "0" therefore uses its own file.
                case ORDER_DEFAULT:
                    /**
                     * 第一次提问  判断 记账板块
                     */

                    final SharedPreferences perPreferences = getSharedPreferences("account" + MainActivity.this.sp.getString("userId", ""), MODE_PRIVATE);
                    isFirst = perPreferences.getBoolean("isFirst", false);
                    System.out.println("isFirst:" + isFirst);
                    // The request is sent only while the flag is false. The flag becomes true only
                    // in onSuccess, so after a failure the next initdata call tries again.
                    if (!isFirst) {

                        RequestParams params = new RequestParams();
                        System.out.println("uid:" + MainActivity.this.sp.getString("userId", ""));
                        params.put("uid", MainActivity.this.sp.getString("userId", ""));
                        HttpUtil.post("https://api.appserver.example/default/bookkeeping/add/", params, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                                System.out.println("s444d:" + new String(bytes));
                                // Both the field and the per-user file are updated, using the
                                // final perPreferences captured from the enclosing branch.
                                isFirst = true;
                                SharedPreferences.Editor edit = perPreferences.edit();
                                edit.putBoolean("isFirst", isFirst);
                                edit.commit();
                            }

                            @Override
                            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                                // bytes is null when no response body arrived, so the throwable is
                                // printed in its place.
                                System.out.println("shibai:" + (bytes == null ? throwable : new String(bytes)));

                            }
                        });
                    }
                    break;


                // An empty or null list leaves the carousel without an adapter.
                case 0x14D:
                    if (info7 != null && info7.size() > 0) {
                        rollPagerView.setAdapter(new ImageLoopAdapter(rollPagerView, info7, context));
                        rollPagerView.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(int i) {
                                Intent intent = new Intent(context, KSYCoreWebViewActivity.class);
                                String postUrl;
                                // Links containing http anywhere are used as they are. Any other
                                // link is treated as a path and appended to MyApplication's base
                                // URL: a link "a/b" becomes getUrl() followed by "a/b".
                                if (info7.get(i).link.contains("http")) {
                                    postUrl = info7.get(i).link;
                                } else {
                                    postUrl = MyApplication.getInstance().getUrl() + info7.get(i).link;
                                }

                                intent.putExtra("posturl", postUrl);
                                context.startActivity(intent);
                            }
                        });
                    }
            }
        }
    };

    @Override
    protected void onPause() {
        LogUtil.i("OnPause", "OnPause");
        super.onPause();
        // MobclickAgent.onPause pairs with the onResume call below for the analytics session.
        MobclickAgent.onPause(this);
        Log.i("OnTest", "onPause");
        // isRainPause is set to true and committed on every pause.
        editor.putBoolean("isRainPause", true);
        editor.commit();
    }

    @Override
    protected void onResume() {
        LogUtil.i("OnResume", "OnResume");
        super.onResume();
        MobclickAgent.onResume(this);


    }

    @Override
    protected void onStart() {
        super.onStart();
        // MyApplication.endActivitys is called on every start, before userId is read.
        MyApplication.getInstance().endActivitys();


        // onCreate always commits a non-empty userId ("0" for guests), so this check also passes
        // for the guest id "0".
        uid = sp.getString("userId", "");
        Log.i("xie", "uid>>>>>>>>>" + uid);
        if (!uid.equals("")) {
            // isRefreshDate is static, so the expiry query runs once per process until something
            // sets the flag back to true. Later starts take the else branch.
            if (isRefreshDate) {
                isRefreshDate = false;
                Log.d("aabbcc", "aabbcc");

                getOutDateTime(uid);
            } else {
                System.out.println("游客身份进入");

            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind below, because binding looks up
        // rollPagerView and rl_main in it.
        setContentView(R.layout.activity_main);
        //butterKnife.inject相关
        ButterKnife.bind(this);
        context = this;
        /**
         * 动态设置沉浸式状态栏
         */
        StatusBarUtils.setWindowStatusBarColor(this, R.color.top_bar);

        LoadLanSongSdk.loadLibraries();//需要先加载so库，放在LanSoEditor.initSo之前

        // Initialises the video SDK with a key file name. This must come after loadLibraries, and
        // onDestroy reverses it with unInitSo.
        LanSoEditor.initSo(getApplicationContext(), "tiantianxiangshang.key");

        // The receiver handles stop_Service and upload_device_token and is unregistered in
        // onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("stop_Service");
        intentFilter.addAction("upload_device_token");
        registerReceiver(mBroadcastReceiver, intentFilter);
        mCache = ACache.get(this);

        // Adds this activity to NetBroadcastReceiver's static listener list, so onNetChange is
        // called on connectivity changes.
        NetBroadcastReceiver.mListeners.add(this);
        // sp and editor must be assigned before any method below that reads them, including
        // initdata, initPersonal, init and uploadCid.
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sp.edit();

        m_appNameStr = sp.getString("m_appNameStr", "");

        userId = sp.getString("userId", "");

        fragmentManager = getSupportFragmentManager();//FragmentManager 来管理Fragment

        /**
         * 是否是首次打开应用程序
         */
        permissionSp = getSharedPreferences("isFirstPermission", MODE_PRIVATE);
        // The flag is flipped to false before the permission check, so the prompt appears at most
        // once even if the user cancels. Later launches never ask from here.
        if (permissionSp.getBoolean("isFirst", true)) {
            permissionSp.edit().putBoolean("isFirst", false).commit();
            // checkPermission returns false on any reflection failure, which also leads to the
            // dialog.
            if (!checkPermission(this, permissions[0])) {
                showDialogTipUserRequestPermission();
            }
        }

        /**
         * 友盟统计 来源渠道
         */
        mark = MyApplication.getInstance().getMark();//获取分包标志

        //用户是否登录
        if (TextUtils.isEmpty(userId) || userId.equals("0")) {
            // Guests are normalised to userId "0" and the value is committed. Later reads of
            // userId, including onStart and uploadCid's default, see "0" rather than an empty
            // string.
            isLogin = false;
            userId = "0";
            editor.putString("userId", userId);
            editor.commit();

        } else {
            // For a logged-in user, the profile is requested. If a deviceToken was saved earlier,
            // it is uploaded now and isUpload is cleared, so a later upload_device_token broadcast
            // does not upload a second time.
            isLogin = true;
            initdata(userId);//请求初始化数据
            String deviceToken = sp.getString("deviceToken", "");
            if (!TextUtils.isEmpty(deviceToken)) {
                isUpload = false;
                uploadDeviceInfo(deviceToken);
            }


        }

        // The menu settings are requested for guests and logged-in users alike.
        initPersonal();
        /**
         * 添加Activity到容器中
         */
        MyApplication.getInstance().addActivity(this);

        /**
         * 首页置顶信息
         */
        index_top_count();
        /**
         *   友盟统计
         */
        MobclickAgent.openActivityDurationTrack(false);
        // Base URL for the web pages opened from this screen.
        original_url = MyApplication.getInstance().getUrl();

        /**
         * 获取屏幕尺寸
         */
        DisplayMetrics metric = new DisplayMetrics();
        // The metrics are read from the default display of this activity's window.
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        densityDpi = metric.densityDpi;
        MyApplication.getInstance().setDensityDpi(densityDpi);

        /**
         * 标准
         * ldpi: 120
         * mdpi: 160
         * hdpi: 240
         * xhdpi: 320
         * xxhdpi: 480
         */
        proportions = densityDpi / DisplayMetrics.DENSITY_DEFAULT;//获取屏幕倍数系数
        // proportions uses integer division and proportionsFloat float division by DENSITY_DEFAULT
        // (160). For densityDpi 420 they give 2 and 2.625; for 480 both give 3. Both are committed
        // below as device_proportion and proportionsFloat.
        proportionsFloat = (float) densityDpi / DisplayMetrics.DENSITY_DEFAULT;//获取详细倍数
        //屏幕的尺寸:
        Display display = getWindowManager().getDefaultDisplay();

        // Screen width, height and density are kept in Constant's static fields, using the
        // deprecated Display getters.
        Constant.displayWidth = display.getWidth();
        Constant.displayHeight = display.getHeight();
        Constant.scale = getResources().getDisplayMetrics().density;

        // init shows isPay and portrait as already stored in preferences. initdata's response
        // stores fresh values but does not call setPersonMsg; it sends an android.main.edit
        // broadcast with the portrait instead.
        init();
        /**
         * 存储数据
         * int proportions;
         * float proportionsFloat;
         */
        editor.putInt("device_proportion", proportions);
        editor.putFloat("proportionsFloat", proportionsFloat);

        editor.commit();

        /**
         * 初始化个推SDK，注册并绑定自己的推送服务
         */
        PushManager.getInstance().initialize(getApplicationContext(), DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), DemoIntentService.class);
        setupNoti();

        // uploadCid does nothing for an empty id. The client id that arrives later through action
        // 10002 in setupNoti is only printed.
        String clientid = PushManager.getInstance().getClientid(context);
        uploadCid(clientid);
        loadLivePhoto();

    }

    /**
     * Posts uid, mark, os 2, the version name and the given id to the equipment-binding endpoint.
     * The response is only printed and failures are ignored. It receives a push deviceToken from
     * onCreate and the receiver, and the telephony device id after the permission is granted.
     */
    private void uploadDeviceInfo(String tmDevice) {
        Log.i("aTmDevice", tmDevice);

        //将设备号上传到服务器
        RequestParams params = new RequestParams();
        // Uses the userId field, which is "0" for guests. The receiver path only reaches this
        // method while isLogin is true.
        params.put("uid", userId);
        params.put("mark", mark);
        params.put("os", 2);
        params.put("version", NetWorkUtil.getVersionName(context));
        params.put("deviceID", tmDevice);
        HttpUtil.post("https://api.appserver.example/api/binding/equipment/", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                System.out.println("上传设备码:" + new String(bytes));

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }


    /**
     * 显示提醒框。
     */
    private void showDialogTipUserRequestPermission() {

        // The dialog cannot be cancelled by touching outside or by pressing back. The positive
        // button requests permissions with request code 311, which onRequestPermissionsResult
        // matches; the negative button only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("获取设备信息权限不可用")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // 用户选择开启按钮，弹出动态权限申请的对话框
                        startRequestPermission(311);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).setCancelable(false).show();
    }


    /**
     * 开始提交请求权限     关键词:自动获取权限
     */
    private void startRequestPermission(int REQUEST_CODE) {
        // The whole permissions array is requested, which here is READ_PHONE_STATE alone.
        ActivityCompat
                .requestPermissions(this, permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 311 from startRequestPermission is handled. Any other request code falls
        // through.
        switch (requestCode) {
            case 311:
                // Results are handled only on M and later; on older versions the branch is
                // skipped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // grantResults[0] corresponds to READ_PHONE_STATE, the only permission
                    // requested.
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        // A false rationale after a denial means the user chose not to be asked
                        // again, so the settings dialog is shown. A plain denial instead finishes
                        // the activity.
                        boolean b = shouldShowRequestPermissionRationale(permissions[0]);
                        if (!b) {
                            // 提示用户去应用设置界面手动开启权限
                            showDialogTipUserGoToAppSetting();
                        } else
                            finish();
                    } else {
                        Toast.makeText(this, "权限获取成功", Toast.LENGTH_SHORT).show();
                        // With the permission just granted, the telephony device id is read and
                        // uploaded straight away.
                        TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
                        String tmDevice = tm.getDeviceId();
                        uploadDeviceInfo(tmDevice);
                    }
                }
                break;
        }
    }

    /**
     * 显示提示信息
     */
    private void showDialogTipUserGoToAppSetting() {
        // Kept in the dialog field so onActivityResult can dismiss it after the user returns from
        // settings with the permission granted. Its cancel button finishes the activity.
        dialog = new AlertDialog.Builder(this)
                .setTitle("获取设备信息权限不可用")
                .setMessage("请在-应用设置-权限-中，允许获取设备信息")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 跳转到应用设置界面
                        goToAppSetting();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setCancelable(false).show();
    }

    /**
     * 跳转到当前应用的设置界面
     */
    private void goToAppSetting() {
        Intent intent = new Intent();

        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);

        // Request code 0 routes the return from the settings screen to case 0 of onActivityResult,
        // which checks the permission again.
        startActivityForResult(intent, 0);
    }


    /**
     * 初始化数据
     */
    public void initdata(String userId) {
        // Fetches the user profile. The callback stores mobile, name, portrait and the right and
        // privilege flags in preferences, and broadcasts the portrait.
        String url = "https://api.appserver.example/api/new/user/info/";
        RequestParams params = new RequestParams();
        params.put("uid", userId);
        params.put("mark", mark);
        params.put("version", NetWorkUtil.getVersionName(context));
        params.put("code", NetWorkUtil.getVersionCode(context));
        params.put("os", 2);
        System.out.println("参数：" + params.toString());
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String data = new String(responseBody);
                System.out.println("个人中心数据data：" + data);
                Gson gson = new Gson();
                // Gson maps the JSON onto PersonCenterBean. The code expects msg, right and
                // has_privilege all to be present.
                PersonCenterBean personCenterBean = gson.fromJson(data, PersonCenterBean.class);
                PersonCenterBean.Msg msg = personCenterBean.msg;
                final String portrait = msg.portrait;
                Intent intent = new Intent();
                intent.setAction("android.main.edit");
                intent.putExtra("portrait", portrait);
                // The broadcast has action android.main.edit and carries the new portrait for any
                // receiver registered for that action.
                sendBroadcast(intent);

                PersonCenterBean.Right right = personCenterBean.right;

                PersonCenterBean.HasPrivilege has_privilege = personCenterBean.has_privilege;
                editor.putString("mobile", msg.mobile);
                editor.putString("userName", msg.name);
                /**
                 * can_paste_link  是否是企业达人
                 * 0:不是
                 * 1:是
                 * is_member   是否是企业会员
                 * 0:不是
                 * 1:是
                 * top_ad_edit  是否可以编辑顶部广告
                 * 0:不可以
                 * 1:可以
                 * article_edit 是否可以编辑文章
                 * 0:不可以
                 * 1:可以
                 * bottom_ad_edit  是否可以编辑底部广告
                 * 0:不可以
                 * 1:可以
                 */
                int is_member = right.is_company_mem;
                int top_ad_edit = right.top_ad_edit;
                int bottom_ad_edit = right.bottom_ad_edit;
                int article_edit = right.article_edit;
                int can_paste_link = right.can_paste_link;


                int send = has_privilege.send;

                int admin = has_privilege.admin;
                Log.i("is_member", is_member + "");
                Log.i("top_ad_edit", top_ad_edit + "");
                Log.i("bottom_ad_edit", bottom_ad_edit + "");
                Log.i("article_edit", article_edit + "");
                Log.i("can_paste_link", can_paste_link + "");
                editor.putInt("can_paste_link", can_paste_link);
                editor.putInt("is_member", is_member);
                editor.putInt("top_ad_edit", top_ad_edit);
                editor.putInt("article_edit", article_edit);
                editor.putInt("bottom_ad_edit", bottom_ad_edit);
                // The privilege flags send and admin are stored under the keys red_send and admin.
                editor.putInt("red_send", send);
                editor.putInt("admin", admin);
                int isPay = 0;
                int isAuthentic = 0;


                // user_authentic and com_authentic are nullable objects, so null and 0 both count
                // as not verified.
                if (msg.user_authentic == null || msg.user_authentic == 0) {
                    isPay = 0;
                } else {
                    isPay = 1;
                }

                if (msg.com_authentic == null || msg.com_authentic == 0) {
                    isAuthentic = 0;
                } else {
                    isAuthentic = 1;
                }

                // isPay is stored as 1 when either verification is set. For example,
                // user_authentic 0 and com_authentic 2 give isPay 1, and setPersonMsg then shows
                // iv_p_vip.
                if (isPay == 1 || isAuthentic == 1) {//任何一种认证之后则 显示 认证图标
                    editor.putInt("isPay", 1);

                } else {
                    editor.putInt("isPay", 0);
                }

                editor.putString("portrait", portrait);
                editor.commit();
                System.out.println("ispay:" + sp.getInt("isPay", 0));
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                System.out.println("访问失败原因：" + throwable);
            }
        });
        // Posted right after the request starts, not from its callback, so the bookkeeping check
        // runs whether or not the profile request succeeds.
        handler.sendEmptyMessageDelayed(ORDER_DEFAULT, 500);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only logs. The new intent is not passed to setIntent, so init's Start_iamge check keeps
        // reading the intent that started the activity.
        Log.i("xie", "onNewIntent" + (intent == null) + "");
    }

    /**
     * Looks up the profile views and fills them from preferences via setPersonMsg. When the
     * activity was started with Start_iamge true, it immediately opens the posturl extra in
     * KSYCoreWebViewActivity.
     */
    public void init() {
        show_images = (ImageView) findViewById(R.id.show_images);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_descption = (TextView) findViewById(R.id.tv_descption);
        img_code = (ImageView) findViewById(R.id.img_code);
        rl_user_head = (RelativeLayout) findViewById(R.id.rl_user_head);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        iv_p_vip = (ImageView) findViewById(R.id.iv_p_vip);
        iv_normal_vip = (ImageView) findViewById(R.id.iv_normal_vip);
        rl_carousel = (RelativeLayout) findViewById(R.id.rl_carousel);

        /**
         * 设置个人信息
         */
        setPersonMsg();

        boolean start_iamge = getIntent().getBooleanExtra("Start_iamge", false);
        if (start_iamge) {
            String posturl = getIntent().getStringExtra("posturl");
            Intent intent = new Intent(context, KSYCoreWebViewActivity.class);
            intent.putExtra("posturl", posturl);
            startActivity(intent);
        }
    }

    /**
     * Exactly one of the two VIP badges is visible: iv_p_vip when isPay is non-zero, and
     * iv_normal_vip when it is 0 or absent.
     */
    private void setPersonMsg() {

        if (sp.getInt("isPay", 0) == 0) {
            iv_p_vip.setVisibility(View.GONE);
            iv_normal_vip.setVisibility(View.VISIBLE);
        } else {
            iv_p_vip.setVisibility(View.VISIBLE);
            iv_normal_vip.setVisibility(View.GONE);
        }

        // An empty string is passed on when no portrait has been stored yet.
        String portrait = sp.getString("portrait", "");

        showImage.show(portrait, iv_head, false, true, R.drawable.default_image);

    }


    @Override
    public void onClick(View v) {
    }


    /**
     * 检查是否拥有指定权限
     *
     * @param context
     * @param permission
     * @return boolean
     */

    public static boolean checkPermission(Context context, String permission) {
        // On M and later, Context.checkSelfPermission is called through reflection, and any
        // exception during lookup or invocation gives false, the same as a denial.
        boolean result = false;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission", String.class);
                int rest = (Integer) method.invoke(context, permission);
                if (rest == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Exception e) {
                result = false;
            }
        } else {
            // Before M, PackageManager.checkPermission reports whether the package holds the
            // permission.
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Builds a JSON string with mac and device_id. device_id is the telephony id when
     * READ_PHONE_STATE is granted, otherwise the MAC address, otherwise
     * Settings.Secure.ANDROID_ID. Any exception returns null.
     */
    public static String getDeviceInfo(Context context) {
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            String device_id = null;

            if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                device_id = tm.getDeviceId();
                Log.i("device_id--", device_id + "");
            }

            String mac = null;
            BufferedReader in = null;
            FileReader fstream = null;
            try {
                // Reads the MAC from the wlan0 sysfs file and falls back to eth0 when wlan0 is
                // missing. If eth0 is missing too, that FileNotFoundException reaches the outer
                // catch and the method returns null.
                fstream = new FileReader("/sys/class/net/wlan0/address");
            } catch (FileNotFoundException e) {
                fstream = new FileReader("/sys/class/net/eth0/address");
            }

            if (fstream != null) {
                try {
                    in = new BufferedReader(fstream, 1024);
                    // Only the first line is read. An IOException leaves mac null.
                    mac = in.readLine();
                } catch (IOException e) {
                } finally {
                    if (fstream != null) {
                        try {
                            fstream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // org.json's put with a null value removes the key, so mac is left out of the JSON
            // when it could not be read.
            json.put("mac", mac);
            Log.i("mac---", mac + "");
            // TextUtils.isEmpty treats an empty string like null, so an empty id from either
            // source also moves on to the next fallback.
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }

            if (TextUtils.isEmpty(device_id)) {
                device_id = android.provider.Settings.Secure.getString(context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", device_id);
            Log.i("device_id", device_id);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onDestroy() {
        Log.e("xie", "Mainactivity_onDestroy()");
        // Clears PushMessageReceiver's static payload buffer, which setupNoti's receiver appends
        // to.
        PushMessageReceiver.payloadData.delete(0, PushMessageReceiver.payloadData.length());

        super.onDestroy();
        // Releases the video SDK initialised in onCreate and deletes its working folder under
        // /sdcard/lansongBox/.
        LanSoEditor.unInitSo();
        SDKFileUtils.deleteDir(new File("/sdcard/lansongBox/"));

        unregisterReceiver(mBroadcastReceiver);
        // Cancels Picasso requests tagged with this activity.
        Picasso.with(this).cancelTag(this);

        Log.e("xie1", "Mainactivity_onDestroy()");
        // MyApplication.onTerminate is called directly, and then System.exit(0) ends the whole
        // process whenever this activity is destroyed.
        MyApplication.getInstance().onTerminate();
        System.exit(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Results are forwarded to the two fragments, when they exist, before this activity's own
        // request codes are handled.
        if (kanHuoWebFragment != null) {
            kanHuoWebFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (null != findTabThreeFragment) {
            findTabThreeFragment.onActivityResult(requestCode, resultCode, data);
        }

        switch (requestCode) {
            // Return from the settings screen. If the permission is still missing, the settings
            // dialog appears again, so the user loops between the two until granting or pressing
            // cancel, which finishes the activity.
            case 0:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //判断是否有未许可的权限
                    int permissionState = ContextCompat.checkSelfPermission(this, permissions[0]);
                    if (permissionState != PackageManager.PERMISSION_GRANTED) {
                        showDialogTipUserGoToAppSetting();
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(this, "权限获取成功", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case CODE:
                // RESULT_OK here is this class's -1 constant. data and its extras are read without
                // null checks, so the returning activity must supply an intent with a result
                // string.
                if (resultCode == RESULT_OK) {
                    Log.i("test", "test");
                    Bundle bundle = data.getExtras();
                    String result = bundle.getString("result");
                    Intent intent1 = new Intent(this, KSYCoreWebViewActivity.class);
                    intent1.putExtra("posturl", result);
                    startActivity(intent1);
                    Toast.makeText(this, bundle.getString("result"), Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }


    /**
     * Incremented by sideItem for every email row read, across all contacts, and never reset in
     * this class.
     */
    private int count;

    /**
     * 查询到期提醒
     */
    public void getOutDateTime(String UID) {
        // Queries the expiry reminder for UID. On status 200, a non-empty msg is appended to
        // prompts and the whole list is handed to MyApplication. Each call appends, so repeated
        // calls can add the same message again.
        String url = "https://api.appserver.example/api/remind/expire/";
        RequestParams params = new RequestParams();
        params.put("uid", UID);
        HttpUtil.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                //headers是服务器返回的Header形成的数组
                System.out.println("statusCode-------------------" + statusCode);
                String data = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // getInt and getString throw JSONException when a field is missing. The
                    // exception is caught and only logged, and prompts stays unchanged.
                    if (jsonObject.getInt("status") == 200) {
                        String msg = jsonObject.getString("msg");
                        int is_new = jsonObject.getInt("is_new");
                        Log.d("is_new------------", is_new + "");
                        if (!msg.equals("")) {
                            prompts.add(msg);
                            MyApplication.getInstance().setPrompts(prompts);
                        }
                    }

                } catch (JSONException e) {
                    Log.d("JSONException", "JSONException");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }


        });
    }

    /**
     * 首页头部信息
     */
    public void index_top_count() {
        // Fetches view counts for userId. On status 200, the daily count text replaces any prompt
        // containing the fixed exposure phrase, or is appended if none does. Whenever parsing
        // succeeds, index_top_msg is rebuilt as the title followed by view_count.
        String url = "https://api.appserver.example/api/get/viewcount/";
        final RequestParams params = new RequestParams();
        params.put("uid", userId);
        HttpUtil.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                //headers是服务器返回的Header形成的数组
                String data = new String(responseBody);
                try {
                    JSONObject object = new JSONObject(data);
                    if (object.getInt("status") == 200) {
                        viewCount = object.getString("view_count");
                        boolean isHaveAd = false;
                        // The replacement keeps its position: for prompts [expiry, old exposure
                        // text], index 1 is removed and the new text inserted at index 1. If
                        // day_view_count itself lacks the phrase, the next call cannot find it and
                        // appends another entry.
                        for (int j = 0; j < prompts.size(); j++) {
                            if (prompts.get(j).contains("今天你的广告曝光了")) {
                                prompts.remove(j);
                                prompts.add(j, object.getString("day_view_count"));
                                isHaveAd = true;
                            }
                        }
                        if (!isHaveAd) {
                            prompts.add(object.getString("day_view_count"));
                        }
                    } else {
                        // view_count is also read for other statuses. A missing field throws
                        // before the clear below, so index_top_msg keeps its previous contents.
                        viewCount = object.getString("view_count");
                    }

                    index_top_msg.clear();
                    // app_name is stored by initPersonal's callback. The two requests run
                    // concurrently, so the prefix is added only if that value was already stored,
                    // either earlier in this run or in an earlier session.
                    if (!TextUtils.isEmpty(sp.getString("app_name", ""))) {
                        if (!index_title_bar_name.contains(sp.getString("app_name", ""))) {
                            index_title_bar_name = sp.getString("app_name", "") + index_title_bar_name;
                        }
                    }
                    index_top_msg.add(index_title_bar_name);
                    index_top_msg.add(viewCount);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }


        });
    }

    /**
     * 设置个推的广播接收者
     */
    private void setupNoti() {
        Log.i("setupNoti", "setupNoti");

        // 新建广播接收
        PushMessageReceiver pmReceiver = new PushMessageReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                // 处理反馈回调
                Bundle bundle = intent.getExtras();
                Log.d("GetuiSdkDemodddd", "onReceive() action=" + bundle.getInt("action"));
                // Action 10001 carries a payload with task and message ids; action 10002 carries
                // the client id.
                switch (bundle.getInt("action")) {
                    case 10001:
                        // 获取透传或者通知数据
                        byte[] payload = bundle.getByteArray("payload");
                        String taskid = bundle.getString("taskid");
                        String messageid = bundle.getString("messageid");

                        // 第三方回执调用接口
                        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                        System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));

                        if (payload != null) {
                            String data = new String(payload);
                            Log.d("GetuiSdkDemoaaa", "receiver payload : " + data);
                            // payloadData is a static buffer in PushMessageReceiver. Each payload
                            // is appended with a trailing newline, and onDestroy clears the
                            // buffer.
                            payloadData.append(data);
                            payloadData.append("\n");

                            Gson gson = new Gson();
                            // The pushMsg field is overwritten by each payload. The dialog's View
                            // button reads it when clicked, so it opens the URL of the latest
                            // message received, which is not always the one shown.
                            pushMsg = gson.fromJson(data, PushMessageBean.class);
                            // When isApplicationBroughtToBackground reports true, the message
                            // becomes a system notification. Otherwise an AlertDialog is built
                            // with the receiver's context and shown at once.
                            if (isApplicationBroughtToBackground(context)) {
                                Log.e("PushMessageReceiver", "isApplicationBroughtToBackground YES");

                                Log.e("sendNotification", "dssdds");
                                MainActivity.this.sendNotification(context, pushMsg.getTitle(), pushMsg.getContent(), pushMsg.getUrl());

                            } else {
                                Log.e("PushMessageReceiver", "isApplicationBroughtToBackground NO");
                                AlertDialog.Builder builder2 = new AlertDialog.Builder(context);

                                Log.e("PushMessageReceiver", "isApplicationBroughtToBackground NO");

                                builder2.setIcon(R.drawable.ic_launcher);
                                builder2.setTitle(pushMsg.getTitle());
                                builder2.setMessage(pushMsg.getContent());
                                builder2.setPositiveButton("查看", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        Intent notificationIntent = new Intent(MainActivity.this, PushNewsActivity.class);
                                        notificationIntent.putExtra("url", pushMsg.getUrl());
                                        startActivity(notificationIntent);
                                    }
                                });

                                builder2.setNegativeButton("忽略", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                    }
                                });
                                builder2.create().show();

                            }
                        }
                        break;
                    case 10002:
                        // 获取ClientID(CID)
                        String cid = bundle.getString("clientid");
                        System.out.println("个推:" + cid);
                        break;
                    default:
                        break;
                }
            }
        };

        // 注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.igexin.sdk.action.YOUR_GETUI_APP_ID");
        registerReceiver(pmReceiver, filter);
    }

    /**
     * Compile-time constant, as a switch case label in handleMessage requires. initdata posts it.
     */
    private static final int ORDER_DEFAULT = 119;

    /**
     * Posts a notification that opens PushNewsActivity with the url extra. PendingIntent request
     * code 11 with FLAG_UPDATE_CURRENT rewrites the extras of an existing pending intent, and
     * notify id 0 replaces the previous notification, so only the latest push stays shown.
     */
    private void sendNotification(Context context, String title, String content, String url) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Build intent for notification content
        Intent notificationIntent = new Intent(context, PushNewsActivity.class);
        notificationIntent.putExtra("url", url);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 11, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        Notification notification = builder.setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.ic_launcher).setTicker(title).setContentTitle(title)
                .setContentText(content).build();

        // FLAG_NO_CLEAR and FLAG_ONGOING_EVENT keep the notification from being cleared by
        // clear-all, and FLAG_AUTO_CANCEL removes it when tapped.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;

        // LED
        notification.defaults = Notification.DEFAULT_LIGHTS;
        // This assignment replaces the previous one, so the defaults end up as sound plus lights.
        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;

        // GRB 蓝灯 ledARGB;
        notification.ledARGB = Color.BLUE;
        // 多长时间灯亮
        notification.ledOnMS = 5000; // 闪光时间，毫秒
        // The system NotificationManager posts or replaces notification id 0.
        notificationManager.notify(0, notification);
    }

    /**
     * Registered in onCreate for two actions. stop_Service stops DownLoadService.
     * upload_device_token uploads the token extra only while isUpload and isLogin are both true,
     * that is, for a logged-in user whose stored token was not already uploaded at startup.
     */
    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("stop_Service".equals(intent.getAction())) {
                // 处理收到广播代码
                System.out.println("关闭服务");
                Intent _intent = new Intent(getBaseContext(), DownLoadService.class);
                stopService(_intent);

            } else if ("upload_device_token".equals(intent.getAction())) {
                if (isUpload && isLogin) {
                    String deviceToken = intent.getStringExtra("deviceToken");
                    uploadDeviceInfo(deviceToken);
                }
            }
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back presses more than 2000 ms apart only show the toast and restart the window. A
            // second press within 2000 ms clears ws_train_courseId and calls
            // MyApplication.onTerminate. For example, presses at t=0 and t=1500 exit, while
            // presses at t=0 and t=2500 show the toast again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                editor.putString("ws_train_courseId", "");
                editor.commit();
                MyApplication.getInstance().onTerminate();
            }
            // Back is always consumed here, so super.onKeyDown never handles the back key for this
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 清除所有Cookie
     */
    private void removeCookie(Context context) {
        // CookieSyncManager.createInstance must run before getInstance. The final sync writes the
        // cleared cookies to storage.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }


    /**
     * Advertising id to move to the front of the next loadUserAds result. Empty means no
     * reordering, and it is reset to empty after each load that parses fully.
     */
    private String locAdID = "";

    //加载用户控制 广告数据
    public void loadUserAds() {
        Log.e("loadUserAds", "loadUserAds");
        // Uses its own AsyncHttpClient and reads userId from a fresh preferences lookup rather
        // than the sp field.
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "https://api.appserver.example/api/ad/models/";
        RequestParams params = new RequestParams();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Log.d("userId", sp.getString("userId", ""));
        params.put("uid", sp.getString("userId", ""));
        client.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                //headers是服务器返回的Header形成的数组
                System.out.println("statusCode-------------------" + statusCode);
                String data = new String(responseBody);
                Log.e("dsdsdsd", data);
                try {


                    // data holds a JSON array as a string. It is parsed, cached in mCache as
                    // bottomAdList in place of the previous entry, and rebuilt into
                    // BottomAD.adData.
                    String adslist = new JSONObject(data).getString("data");

                    Log.d("SampleCircles", "adslist:" + adslist);
                    // adData is cleared before parsing, so a JSONException partway through leaves
                    // it partly filled and no message is posted.
                    BottomAD.adData.clear();
                    JSONArray jsonAr = new JSONArray(adslist);
                    mCache.remove("bottomAdList");
                    mCache.put("bottomAdList", jsonAr);
                    for (int i = 0; i < jsonAr.length(); i++) {
                        JSONObject myjObject = jsonAr.getJSONObject(i);
                        AdsBean.Ads userAd = new AdsBean.Ads();
                        userAd.setTitle(myjObject.getString("title"));
                        userAd.setLink_to(myjObject.getString("link_to"));
                        userAd.setShow_image(myjObject.getString("show_image"));
                        userAd.setMobile(myjObject.getString("mobile"));
                        userAd.setName(myjObject.getString("name"));
                        userAd.setAdvertising_type(myjObject.getInt("advertising_type"));
                        userAd.setAddress(myjObject.getString("address"));
                        userAd.setDescription(myjObject.getString("description"));
                        userAd.setAdvertising_id(myjObject.getInt("advertising_id"));
                        userAd.setAmount(myjObject.getString("amount"));

                        // When locAdID is set, the matching ad gets pageIndex 0 and goes to the
                        // front, and the others keep their array index. For example, ids [5,7,9]
                        // with locAdID "9" give adData [9,5,7] with pageIndex values [0,0,1].
                        if (locAdID.length() > 0) {
                            if (userAd.getAdvertising_id() == Integer.parseInt(locAdID)) {
                                userAd.setPageIndex(0); //定位的广告置首
                                BottomAD.adData.add(0, userAd);
                            } else {
                                userAd.setPageIndex(i);
                                BottomAD.adData.add(userAd);
                            }
                        } else {
                            userAd.setPageIndex(i);
                            BottomAD.adData.add(userAd);
                        }
                    }
                    locAdID = "";
                    Message message = new Message();
                    message.what = LOAD_USED_BOTTOM_AD;
                    handler.sendMessage(message);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }


        });
    }

    /**
     * The state value that onNetChange treats as no connection.
     */
    private static final int NETWORK_NONE = -1;


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onNetChange(int netWorkState) {
        Log.i("onNetChange", "" + netWorkState);
        // Any other state reloads webFragment, but only when that field has been set.
        if (netWorkState == NETWORK_NONE) {
            Toast.makeText(context, "网络异常！", Toast.LENGTH_SHORT).show();
        } else if (webFragment != null) {
            webFragment.reloadUrl();
        }
    }

    /**
     * 主界面左侧菜单栏按钮接口
     */
    public void initPersonal() {
        Log.i("AAA", "sideItem: ok");
        // Fetches platform menu settings. appid is stored as wx_app_id before the status check,
        // and the rest is parsed from SideMenu and stored only when status is "200".
        String url = "https://api.appserver.example/api/oem/total_info/";
        RequestParams params = new RequestParams();
        params.put("mark", MyApplication.getInstance().getMark());
        params.put("version", NetWorkUtil.getVersionName(this));
        params.put("code", NetWorkUtil.getVersionCode(this));
        params.put("os", 2);

        HttpUtil.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                //headers是服务器返回的Header形成的数组
                System.out.println("statusCode-------------------" + statusCode);
                String data = new String(responseBody);
                System.out.println("data:" + data);
                Gson gson = new Gson();
                String status = null;
                try {
                    JSONObject jo = new JSONObject(data);
                    // getString also turns a numeric status into its text, so a JSON 200 compares
                    // equal to "200" below.
                    status = jo.getString("status");
                    editor.putString("wx_app_id", jo.getString("appid"));
                    editor.commit();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If the JSON failed to parse, status stays null and nothing below runs.
                if (!TextUtils.isEmpty(status) && "200".equals(status)) {

                    SideMenu sideMenu = gson.fromJson(data, SideMenu.class);
                    whiteUrl = sideMenu.getData();
                    MyApplication.getInstance().setWhiteUrl(whiteUrl);
                    // 公众号
                    String official_service = sideMenu.getMsg().getOfficial_service();
                    String app_name = sideMenu.getMsg().getName();
                    Log.i("AAA", "onSuccess: app_name=" + app_name);
                    MyApplication.getInstance().setAppName(sideMenu.getMsg().getName());
                    //水印字
                    String wm_text = sideMenu.getMsg().getWm_text();
                    //水印图片地址
                    String wm_img = sideMenu.getMsg().getWm_img();
                    //平台企业号码
                    String service_tel = sideMenu.getMsg().getService_tel();

                    // A local editor shadows the field here. Both come from the same sp, and this
                    // one is committed at the end of the branch.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("wm_text", wm_text);
                    editor.putString("wm_img", wm_img);
                    // MyApplication loads the watermark image from wm_img, and then the video
                    // watermark, using this activity as context.
                    MyApplication.getInstance().loadWm_img(context, wm_img);
                    MyApplication.getInstance().load_Video_Wm_img(context);
                    editor.putString("app_name", app_name);
                    editor.putString("official_service", official_service);
                    editor.putString("service_tel", service_tel);

                    String pay_url = sideMenu.getMsg().getPay_url();
                    // A pay URL that does not already contain the H5 host gets that host prefixed,
                    // so a relative path such as /pay becomes the host followed by /pay.
                    if (!pay_url.contains("https://h5.appserver.example")) {
                        pay_url = "https://h5.appserver.example" + pay_url;
                        //商品url
                    }
                    //分享模块标志位
                    editor.putInt("shareType", Integer.parseInt(sideMenu.getMsg().getShare_type()));
                    //支付模块标志位
                    editor.putInt("payType", Integer.parseInt(sideMenu.getMsg().getPay_type()));
                    editor.putString("pay_url", pay_url);

                    editor.commit();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }


        });
    }

    /**
     * On a background thread, scans all contacts and collects the display names of those with an
     * email equal to a fixed marker string. The names are stored as JSON under PhoneName.
     */
    public void sideItem() {
        System.out.println("dsdsd");
        final ArrayList<PhoneName> list = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ContentResolver cr = context.getContentResolver();
                Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI,
                        null, null, null, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        // Column indexes are read only when the cursor has rows. Otherwise the
                        // fields keep their earlier values, 0 by default.
                        contactIdIndex = cursor
                                .getColumnIndex(ContactsContract.Contacts._ID);
                        nameIndex = cursor
                                .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                    }
                    while (cursor.moveToNext()) {
                        String contactId = cursor.getString(contactIdIndex);
                        // Runs one email query per contact, filtered by that contact's CONTACT_ID.
                        Cursor emails = getBaseContext().getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=" + contactId, null, null);

                        int emailIndex = 0;
                        if (emails.getCount() > 0) {
                            emailIndex = emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1);
                        }
                        while (emails.moveToNext()) {
                            String email = emails.getString(emailIndex);
                            // The email is compared against the fixed marker exactly, and count is
                            // incremented for every email row whether or not it matches.
                            if ("微商粉丝数据".equals(email)) {
                                String name = cursor.getString(nameIndex);
                                PhoneName phoneName = new PhoneName();
                                phoneName.name = name;
                                list.add(phoneName);
                            }
                            count++;
                        }
                        emails.close();
                    }
                    cursor.close();
                    // The list is serialised and committed even when it is empty, which replaces
                    // any earlier PhoneName value.
                    String s = new Gson().toJson(list);
                    editor.putString("PhoneName", s);
                    editor.commit();
                    System.out.println("人数3：" + list.size());

                }

            }
        }).start();
    }

    private int contactIdIndex = 0;   //联系人ID下标
    private int nameIndex = 0;   //联系人姓名下标

    /**
     * Recycles only a bitmap that is non-null and not yet recycled, so repeated calls on the same
     * bitmap do nothing more.
     */
    private void recycleBmp(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }


    private void uploadCid(String clientid) {
        // Sends the push client id with the stored userId (default "0"), and only when the id is
        // non-empty. The response msg is only logged.
        if (!TextUtils.isEmpty(clientid)) {
            String url = "https://api.appserver.example/api/v3.6/get/cid";
            RequestParams params = new RequestParams();
            params.put("uid", sp.getString("userId", "0"));
            params.put("cid", clientid);
            HttpUtil.get(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    String data = new String(bytes);
                    if (data != null) {
                        try {
                            JSONObject obj = new JSONObject(data);
                            Log.i("result", "msg:" + obj.getString("msg"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
        }
    }

    private void loadLivePhoto() {
        // Requests the home top data with the version name and mark. On status 200 it stores
        // info14 and info7 and posts 0x14D, so the carousel is set up on the handler's thread.
        String url = "https://api.appserver.example/api/v3.6/home/top/";
        RequestParams params = new RequestParams();
        params.put("ver", NetWorkUtil.getVersionName(context));
        params.put("mark", MyApplication.getInstance().getMark());
        HttpUtil.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String data = new String(bytes);
                if (data != null) {
                    try {
                        JSONObject obj = new JSONObject(data);
                        int status = obj.getInt("status");
                        if (status == 200) {
                            HomeActivityBean bean = new Gson().fromJson(data, HomeActivityBean.class);
                            //最新资讯
                            info14 = bean.info14;
                            info7 = bean.info7;
                            handler.sendEmptyMessage(0x14D);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
                // On failure, a built-in JSON with two carousel items is parsed instead, so the
                // carousel still appears. info14 is not updated on this path.
                String fallbackData = "{\"status\": 200, \"msg\": \"success\",  \"info7\": [{\"link\": \"https://video.appserver.example/o_1bbb1fsl4uttpukkr716qgv3uu.jpg\", \"name\": \"\", \"icon\": \"\"}, {\"link\": \"https://video.appserver.example/o_1bbb1fsl4uttpukkr716qgv3uu.jpg\", \"name\": \"\", \"icon\": \"\"}]}\n";
                HomeActivityBean bean = new Gson().fromJson(fallbackData, HomeActivityBean.class);
                info7 = bean.info7;
                handler.sendEmptyMessage(0x14D);
            }
        });
    }

    /**
     * ButterKnife routes clicks on these seven ids here. Most buttons open KSYCoreWebViewActivity
     * with a posturl made of MyApplication's base URL plus a page path. The VIP button uses the
     * pay_url stored by initPersonal, and the head image opens the user center page or
     * LoginActivity depending on isLogin.
     */
    @OnClick({R.id.rofl_video, R.id.vidRhythm, R.id.pintu33, R.id.fenmian55, R.id.duanzi44, R.id.iv_head, R.id.rl_vip_btn})
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.rl_vip_btn:
                Intent intent = new Intent(context, KSYCoreWebViewActivity.class);
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                // Empty until initPersonal has stored pay_url, in which case the web activity
                // receives an empty posturl.
                String payUrl = sp.getString("pay_url", "");
                intent.putExtra("posturl", payUrl);
                context.startActivity(intent);
                break;
            case R.id.iv_head:
                if (isLogin) {
                    Intent userCenterIntent = new Intent(context, KSYCoreWebViewActivity.class);
                    userCenterIntent.putExtra("posturl", "https://h5.appserver.example/user/center/?vl=1");
                    startActivity(userCenterIntent);
                } else {

                    // The login screen is opened with login_register set to login.
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("login_register", "login");
                    loginIntent.putExtras(bundle);
                    startActivity(loginIntent);
                }
                break;
            case R.id.rofl_video:
                final String url_portraits = MyApplication.getInstance().getUrl() + "WeChatPortrait";
                Intent toPortraits = new Intent(this, KSYCoreWebViewActivity.class);
                toPortraits.putExtra("posturl", url_portraits);
                startActivity(toPortraits);
                break;
            case R.id.vidRhythm:
                final String url_poster = MyApplication.getInstance().getUrl() + "KSYImageAD";
                Intent toPoster = new Intent(this, KSYCoreWebViewActivity.class);
                toPoster.putExtra("posturl", url_poster);
                startActivity(toPoster);
                break;
            case R.id.pintu33:
                final String url_puzzatales = MyApplication.getInstance().getUrl() + "DynamicPuzzle";
                Intent toPuzzatales = new Intent(this, KSYCoreWebViewActivity.class);
                toPuzzatales.putExtra("posturl", url_puzzatales);
                startActivity(toPuzzatales);
                break;
            case R.id.duanzi44:
                final String url_illustration = MyApplication.getInstance().getUrl() + "/little_article";
                Intent toIllustration = new Intent(this, KSYCoreWebViewActivity.class);
                toIllustration.putExtra("posturl", url_illustration);
                startActivity(toIllustration);
                break;
            case R.id.fenmian55:
                final String url_wall = MyApplication.getInstance().getUrl() + "WeChatBackground";
                Intent toWall = new Intent(this, KSYCoreWebViewActivity.class);
                toWall.putExtra("posturl", url_wall);
                startActivity(toWall);
                break;
        }

    }
}
