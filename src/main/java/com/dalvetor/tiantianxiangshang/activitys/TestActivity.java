/*
 * Shows a pull-to-refresh, load-more list of jokes fetched over HTTP and lets the adapter use the
 * system clipboard. Screen gestures reach onRefresh and onUpLoad, which post delayed messages to a
 * Handler; handleMessage then calls getArticle for either the first page or the page after the
 * last loaded joke_id. getArticle parses the JSON reply with Gson and updates two lists in step:
 * the activity's info_list and the adapter's own list, which is what the RecyclerView draws. On
 * startup a posted runnable shows the spinner and sends message 2, which performs the first load.
 */
package com.dalvetor.tiantianxiangshang.activitys;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.google.gson.Gson;
import com.dalvetor.tiantianxiangshang.ImageEdit.OperateUtils;
import com.dalvetor.tiantianxiangshang.ImageEdit.OperateView;
import com.dalvetor.tiantianxiangshang.R;
import com.dalvetor.tiantianxiangshang.bean.ArticleListBean;
import com.dalvetor.tiantianxiangshang.common.MyApplication;
import com.dalvetor.tiantianxiangshang.littleArticle.SampleAdapter1;
import com.dalvetor.tiantianxiangshang.littleArticle.SwipeRecyclerView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class TestActivity extends Activity implements SwipeRecyclerView.OnRefreshAndLoadListener {

    OperateView operateView;
    OperateUtils operateUtils;

    /**
     * Screen density read in onCreate and also stored on the application object for other code to
     * read.
     */
    private int densityDpi;

    private SampleAdapter1 adapter;
    private SwipeRecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout mSwipeRefreshWidget;

    /**
     * After a first-page load this mirrors the adapter's rows; after a load-more it holds only the
     * newest page, so its last item always gives the joke_id to continue from.
     */
    private List<ArticleListBean.InfoBean> info_list = new ArrayList<>();
    private SharedPreferences sp;
    private boolean isFirstIn = false;
    private View view;
    private Context context;


    /**
     * Created during activity construction on the main thread, so messages are handled there and
     * the list and views can be touched directly; what values: 0 refresh, 1 load more, 2 initial
     * load.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    // The spinner is stopped as soon as the request is sent, not when the reply
                    // arrives.
                    mSwipeRefreshWidget.setRefreshing(false);

                    // Both lists are emptied first so the old rows go at once.
                    adapter.getInfo_list().clear();
                    info_list.clear();
                    getArticle("1", -1, 1);
                    adapter.notifyDataSetChanged();

                    break;
                // With nothing loaded yet, load-more falls back to a first-page request.
                case 1:
                    if (info_list == null || info_list.size() <= 0) {
                        getArticle("1", -1, 1);
                    } else {
                        // joke_id is stored as text and must parse as an int; e.g. if the last row
                        // has joke_id "57" this calls getArticle("2", 57, 2).
                        getArticle("2", Integer.parseInt(info_list.get(info_list.size() - 1).getJoke_id()), 2);
                    }
                    break;
                // Initial load: unlike case 0 the lists are not emptied here, since the first-page
                // reply clears them itself.
                case 2:

                    mSwipeRefreshWidget.setRefreshing(false);
                    getArticle("1", -1, 1);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_speech);

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        densityDpi = metric.densityDpi;
        Log.i("desityDpi----", densityDpi + "");
        // Published before the adapter is built, so any code reading it from the application
        // object already sees this value.
        MyApplication.getInstance().setDensityDpi(densityDpi);

        context = this;
        sp = PreferenceManager.getDefaultSharedPreferences(context);

        init();

        // Above Honeycomb the android.content clipboard service is used; older versions only offer
        // the android.text type, so the adapter is given whichever matches.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager c = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            adapter = new SampleAdapter1(context, c);
        } else {
            android.text.ClipboardManager c = (android.text.ClipboardManager) context.getSystemService
                    (Context.CLIPBOARD_SERVICE);
            adapter = new SampleAdapter1(context, c);
        }
        mRecyclerView.setAdapter(adapter);
        // Posting waits until the layout has been attached, so the spinner can be shown; the 100
        // ms delayed message 2 then triggers the first fetch.
        mSwipeRefreshWidget.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshWidget.setRefreshing(true);
                handler.sendEmptyMessageDelayed(2, 100);
            }
        });
    }

    public void init() {

        mSwipeRefreshWidget = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);

        mRecyclerView = (SwipeRecyclerView) findViewById(R.id.list);


        mSwipeRefreshWidget.setColorSchemeColors(getResources().getColor(R.color.ksy_green), getResources().getColor
                (R.color.ksy_green), getResources().getColor(R.color.ksy_green), getResources().getColor(R.color
                .ksy_green));
        // The spinner starts 50 px above the top and comes to rest 50 dp below it; at a scale of
        // 2.0 that rest offset is 100 px.
        mSwipeRefreshWidget.setProgressViewOffset(true, -50,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
        // Links the list to the refresh layout and registers this activity, so its onRefresh and
        // onUpLoad get called for pull-down and scroll-to-end.
        mRecyclerView.setOnRefreshAndLoadListener(mSwipeRefreshWidget, this);
        // Tells the RecyclerView that content changes never resize it, so notifyDataSetChanged
        // does not force a relayout of the list itself.
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(context);

        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }


    /**
     * type "1" requests the first page and "2" the page after joke_id; joke_id is sent only when
     * scroll_type is not 1. A status-200 response for scroll_type 1 replaces both lists with the
     * first page; for other values info_list holds only the new page, appended to the adapter's.
     */
    public void getArticle(final String type, int joke_id, int scroll_type) {
        String url = "https://api.service.example/api/get/jokes/";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        Log.i("type-----", type);
        Log.i("scroll_type-----", scroll_type + "");
        // Sent with every request; joke_id is added only in the load-more branch.
        params.put("type", type);

        //根据scroll_type判断是下拉刷新还是上拉刷新
        if (scroll_type == 1) {
            client.get(url, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    // Decoded with the platform's default charset; a reply whose status is not 200
                    // leaves both lists unchanged.
                    String data = new String(responseBody);
                    Log.i("duanzi----", "onSuccess: " + data);
                    Gson gson = new Gson();
                    ArticleListBean bean = gson.fromJson(data, ArticleListBean.class);
                    if (bean.getStatus() == 200) {

                        // Cleared here too, as another first-page request may have answered
                        // since the lists were emptied.
                        info_list.clear();
                        adapter.getInfo_list().clear();
                        for (int i = 0; i < bean.getInfo().size(); i++) {
                            info_list.add(bean.getInfo().get(i));
                        }
                        adapter.getInfo_list().addAll(info_list);
                        adapter.notifyDataSetChanged();

                    }


                }


                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Failures only print the trace: lists stay as they were and no retry is made.
                    error.printStackTrace();
                }
            });
        } else {
            params.put("joke_id", joke_id);
            client.get(url, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String data = new String(responseBody);
                    Log.i("duanzi----", "onSuccess: " + data);
                    Gson gson = new Gson();
                    ArticleListBean bean = gson.fromJson(data, ArticleListBean.class);
                    if (bean.getStatus() == 200) {
                        // Cleared so info_list holds just this page; the adapter keeps the earlier
                        // rows and the new ones are appended after them.
                        info_list.clear();

                        for (int i = 0; i < bean.getInfo().size(); i++) {
                            info_list.add(bean.getInfo().get(i));
                        }

                        adapter.getInfo_list().addAll(info_list);
                        // Signals the list that loading has finished, only when a status-200 reply
                        // has been applied.
                        mRecyclerView.completeLoad();
                        adapter.notifyDataSetChanged();

                    }


                }


                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    error.printStackTrace();
                }
            });
        }

    }

    @Override
    public void onUpLoad() {

        handler.sendEmptyMessageDelayed(1, 100);
    }

    @Override
    public void onRefresh() {
        // Deferred by 100 ms; message 0 clears the rows and requests the first page again.
        handler.sendEmptyMessageDelayed(0, 100);
    }


}
