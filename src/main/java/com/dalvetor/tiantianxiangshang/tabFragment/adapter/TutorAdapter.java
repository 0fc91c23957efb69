/*
 * Binds product entries, each with a cover picture, tutor avatar, title, pub_time and counts, to
 * ListView rows that reuse their views through a ViewHolder kept in the row's tag. The list starts
 * empty and is replaced by setShopData. getView sizes the cover to the screen width at a fixed
 * aspect ratio, loads the cover with Picasso and the avatar with Glide, and toggles the separator,
 * author and VIP marks. Tapping the cover of an entry whose link contains /onlive/watch clears a
 * one-time flag in the default SharedPreferences.
 */
package com.dalvetor.tiantianxiangshang.tabFragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvetor.tiantianxiangshang.R;
import com.dalvetor.tiantianxiangshang.tabFragment.Bean.ProductListBean;
import com.dalvetor.tiantianxiangshang.util.CommUtils;
import com.dalvetor.tiantianxiangshang.util.DateUtils;
import com.dalvetor.tiantianxiangshang.util.TimeShowUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TutorAdapter extends BaseAdapter {


    private ViewHolder viewHolder;
    private Context context;
    private Activity activity;
    /**
     * Set to an empty list in the constructor so getCount works before setShopData is called.
     */
    private List<ProductListBean> list=null;
    private HashMap<Integer,Object> hashMap = new HashMap();
    private SharedPreferences.Editor editor;
    private SharedPreferences sp;

    /**
     * The Activity is used to read the screen width; the Context inflates rows, loads images and
     * opens the default SharedPreferences, whose editor is kept for the click handler.
     */
    public TutorAdapter(Context context,Activity activity) {
        this.context = context;
        this.activity = activity;
        list = new ArrayList();
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sp.edit();
    }


    /**
     * Swaps in the new list without calling notifyDataSetChanged, so the caller must do that for
     * the rows to redraw.
     */
    public void setShopData(List<ProductListBean> listdata){
        this.list = listdata;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
            viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_tutor_list, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.rl_pic = (RelativeLayout) convertView.findViewById(R.id.rl_pic);
                viewHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
                viewHolder.view_top = convertView.findViewById(R.id.view_top);
                viewHolder.iv_is_auther = (ImageView) convertView.findViewById(R.id.iv_is_auther);
                viewHolder.iv_tutor = (ImageView) convertView.findViewById(R.id.iv_tutor);
                viewHolder.tv_tutor_name = (TextView) convertView.findViewById(R.id.tv_tutor_name);
                viewHolder.tv_tutor_honor = (TextView) convertView.findViewById(R.id.tv_tutor_honor);
                viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.iv_vip = (ImageView) convertView.findViewById(R.id.iv_vip);
                viewHolder.tv_time_show = (TextView) convertView.findViewById(R.id.tv_time_show);
                viewHolder.tv_pv = (TextView) convertView.findViewById(R.id.tv_pv);
                viewHolder.tv_praise = (TextView) convertView.findViewById(R.id.tv_praise);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            hashMap.put(position,viewHolder);

            final ProductListBean bean = list.get(position);

            int phonewidth = CommUtils.getphonewidth(activity);
            // Keeps the cover at a 375:211 ratio of the screen width; multiplying before dividing
            // keeps precision, e.g. a width of 1080 gives 211*1080/375 = 607 after integer
            // division.
            int height = 211*phonewidth/375;

            // The container and the image get the same size so the picture fills its frame.
            ViewGroup.LayoutParams layoutParams = viewHolder.rl_pic.getLayoutParams();
            layoutParams.width=phonewidth;
            layoutParams.height=height;
            viewHolder.rl_pic.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParams1 = viewHolder.iv_pic.getLayoutParams();
            layoutParams1.width=phonewidth;
            layoutParams1.height=height;
            viewHolder.iv_pic.setLayoutParams(layoutParams1);


            // An empty or null picture URL loads the local placeholder drawable itself; otherwise
            // the URL is loaded with that drawable shown meanwhile. Tagging with the context lets
            // these Picasso requests be paused or cancelled together.
            if (TextUtils.isEmpty(bean.getPic())){
                Picasso.with(context).load(R.drawable.achce_list).tag(context).into(viewHolder.iv_pic);
            }else{
                Picasso.with(context).load(bean.getPic()).tag(context).placeholder(R.drawable.achce_list).into(viewHolder.iv_pic);
            }

            // The top separator is hidden only on the first row and shown on all others, and is
            // reset on each bind because rows are recycled.
            if (position == 0){
                viewHolder.view_top.setVisibility(View.GONE);
            }else {
                viewHolder.view_top.setVisibility(View.VISIBLE);
            }
            if (bean.getIs_auth()==1){
                viewHolder.iv_is_auther.setVisibility(View.VISIBLE);
            }else{
                viewHolder.iv_is_auther.setVisibility(View.GONE);
            }


            Glide.with(context).load(bean.getTutor_pic()).into(viewHolder.iv_tutor);
            viewHolder.iv_tutor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            viewHolder.tv_tutor_name.setText(bean.getTutor_name());
            viewHolder.tv_tutor_honor.setText(bean.getTutor_honor());

            viewHolder.tv_title.setText(bean.getTitle());
            viewHolder.iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only non-empty links containing the /onlive/watch path act. The preference
                    // defaults to true, so the first such tap turns it false and commit writes it
                    // synchronously; every later tap only logs an error until the flag is set back
                    // elsewhere.
                    if (!TextUtils.isEmpty(bean.getLink())) {
                        if (bean.getLink().contains("/onlive/watch")) {
                            boolean is_into_live_room = sp.getBoolean("is_into_live_room", true);
                            if(is_into_live_room){
                                editor.putBoolean("is_into_live_room",false);
                                editor.commit();
                            } else {
                                Log.e("is_into_live_room", "这是不可能跳过去的");
                            }
                        }
                    }
                }
            });

            if (bean.getVip()==1){
                viewHolder.iv_vip.setVisibility(View.VISIBLE);
            }else {
                viewHolder.iv_vip.setVisibility(View.GONE);
            }

            // The pub_time value goes through DateUtils.TimeStamp2Date with the pattern yyyy-MM-dd
            // HH:mm:ss, and the result is handed with the time view to TimeShowUtil.loadTime.
            String pub_time = DateUtils.TimeStamp2Date(bean.getPub_time(), "yyyy-MM-dd HH:mm:ss");
            TimeShowUtil.loadTime(pub_time,viewHolder.tv_time_show);

            // The view count gets a Chinese suffix meaning people have viewed; praise is joined
            // with an empty string so setText gets text, not an int it would read as a resource
            // id.
            viewHolder.tv_pv.setText(bean.getPv()+"人看过");
            viewHolder.tv_praise.setText(bean.getPraise()+"");


            return convertView;
    }



    private class ViewHolder {
        private  RelativeLayout rl_pic;
        private  ImageView iv_pic;
        private  View view_top;
        private  ImageView iv_is_auther;
        private  ImageView iv_tutor;
        private  TextView tv_tutor_name;
        private  TextView tv_tutor_honor;
        private  TextView tv_title;
        private  ImageView iv_vip;
        private  TextView tv_time_show;
        private  TextView tv_pv;
        private  TextView tv_praise;
    }

}
