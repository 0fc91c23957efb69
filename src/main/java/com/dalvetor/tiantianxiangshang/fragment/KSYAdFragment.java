/*
 * Base for the ad pages. A factory puts one ad into the fragment's arguments and onCreate reads it
 * back. onCreateView inflates one shared layout and fills in the form name and, when an ad is
 * present, the title and description, then hands the view to bind. Subclasses reveal extra widgets
 * through image, extra and button, and open links in the web page activity.
 */
package com.dalvetor.tiantianxiangshang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetor.tiantianxiangshang.R;
import com.dalvetor.tiantianxiangshang.activitys.KSYCoreWebViewActivity;
import com.dalvetor.tiantianxiangshang.bean.AdsBean;
import com.dalvetor.tiantianxiangshang.util.showImage;

/**
 * 广告页的基类：广告放在 arguments 里，页面显示标题和描述，
 * 子类给出样式名称，并在 bind 中显示自己样式的其余字段。
 * 传进来的 Context 可能为 null，所以不保存它，显示时用 getActivity()。
 */
public abstract class KSYAdFragment extends Fragment {
    protected static final String ARG_AD = "ad";

    protected AdsBean.Ads ad;

    /** 把广告放进 arguments */
    protected static <T extends KSYAdFragment> T with(T f, AdsBean.Ads ad) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_AD, ad);
        f.setArguments(args);
        return f;
    }

    /** 样式名称（字符串资源） */
    protected abstract int formName();

    /** 子类显示自己样式的字段 */
    protected void bind(View v, AdsBean.Ads ad) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments survive recreation, so the ad is restored here rather than kept from the
        // factory call.
        if (getArguments() != null) {
            ad = (AdsBean.Ads) getArguments().getSerializable(ARG_AD);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ad, container, false);
        ((TextView) v.findViewById(R.id.ksy_ad_form)).setText(formName());
        // With no ad, the title and description are not set here, and bind still runs with a null
        // ad.
        if (ad != null) {
            ((TextView) v.findViewById(R.id.ksy_ad_title)).setText(s(ad.getTitle()));
            ((TextView) v.findViewById(R.id.ksy_ad_desc)).setText(s(ad.getDescription()));
        }
        bind(v, ad);
        return v;
    }

    /** 显示广告图片 */
    protected void image(View v, AdsBean.Ads ad) {
        ImageView iv = (ImageView) v.findViewById(R.id.ksy_ad_image);
        // Shown on demand: the layout is shared, so each style shows only the widgets it asks for.
        iv.setVisibility(View.VISIBLE);
        showImage.show(ad.getShow_image(), iv, false, true, R.drawable.default_image);
    }

    /** 显示附加文字 */
    protected TextView extra(View v, CharSequence text) {
        TextView tv = (TextView) v.findViewById(R.id.ksy_ad_extra);
        tv.setVisibility(View.VISIBLE);
        tv.setText(text);
        return tv;
    }

    /** 显示按钮 */
    protected TextView button(View v, int word, View.OnClickListener l) {
        TextView b = (TextView) v.findViewById(R.id.ksy_ad_button);
        b.setVisibility(View.VISIBLE);
        b.setText(word);
        b.setOnClickListener(l);
        return b;
    }

    /** 在网页界面打开链接 */
    protected void open(String url) {
        // Opens nothing when there is no activity or when the address is null or empty.
        if (getActivity() == null || url == null || url.length() == 0) {
            return;
        }
        Intent intent = new Intent(getActivity(), KSYCoreWebViewActivity.class);
        intent.putExtra("posturl", url);
        startActivity(intent);
    }

    /**
     * Turns null into an empty string, so setText and string formatting show nothing instead of
     * null.
     */
    protected static String s(String text) {
        return text == null ? "" : text;
    }
}
