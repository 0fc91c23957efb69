/*
 * Binds video entries to ListView rows, reusing inflated rows through a ViewHolder kept in each
 * row's tag. The list comes from the two-argument constructor or from setVideoBeen, and
 * addVideoBeen appends to it; each row shows a cover loaded by Glide, the title, the read count
 * and a VIP badge.
 */
package com.dalvetor.tiantianxiangshang.tabFragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvetor.tiantianxiangshang.R;
import com.dalvetor.tiantianxiangshang.bottomAD.RoundImageView;
import com.dalvetor.tiantianxiangshang.tabFragment.Bean.VideoBean;

import java.util.List;

public class TrainVideoAdapter extends BaseAdapter {

    private Context mContext;
    private List<VideoBean.DataBean> mVideoBeen;
    public TrainVideoAdapter(Context mContext, List<VideoBean.DataBean> aVideoBeen) {
        this.mContext = mContext;
        this.mVideoBeen = aVideoBeen;
    }

    /**
     * Leaves the list null; getCount reports zero until setVideoBeen supplies one.
     */
    public TrainVideoAdapter(Context aContext){
        mContext = aContext;
    }

    public void setVideoBeen(List<VideoBean.DataBean> aVideoBeen){
        mVideoBeen = aVideoBeen;
        this.notifyDataSetChanged();
    }

    /**
     * Appends into the list object that was passed in earlier, so a list must already be set and
     * must accept additions.
     */
    public void addVideoBeen(List<VideoBean.DataBean> aVideoBeen){
        mVideoBeen.addAll(aVideoBeen);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mVideoBeen!=null&&mVideoBeen.size()>0?mVideoBeen.size():0;
    }

    @Override
    public VideoBean.DataBean getItem(int position) {
        return mVideoBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and view lookup happen only for new rows; recycled rows get their holder back
        // from the tag.
        if (convertView==null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.train_video_item,parent,false);
            holder = new ViewHolder();
            holder.videoBg = (RoundImageView) convertView.findViewById(R.id.video_bg);
            holder.videoName = (TextView) convertView.findViewById(R.id.video_name);
            holder.playCount = (TextView) convertView.findViewById(R.id.train_play_count);
            holder.mIsVip = (ImageView) convertView.findViewById(R.id.is_vip);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        VideoBean.DataBean videoBean = getItem(position);
        // The badge is set both ways because recycled rows keep the previous entry's visibility;
        // only vip 1 shows it.
        if (videoBean.getVip()==1){
            holder.mIsVip.setVisibility(View.VISIBLE);
        }else {
            holder.mIsVip.setVisibility(View.GONE);
        }
        Glide.with(mContext).load(videoBean.getPic_url()).placeholder(R.drawable.train_placeholder).error(R.drawable.train_placeholder).into(holder.videoBg);
        holder.videoName.setText(videoBean.getTitle());
        // String.valueOf keeps setText from treating the count as a resource id.
        holder.playCount.setText(String.valueOf(videoBean.getRead_num()));
        return convertView;
    }

    private class ViewHolder{
       private RoundImageView videoBg;
       private TextView videoName;
       private TextView playCount;
       private ImageView mIsVip;
    }
}
