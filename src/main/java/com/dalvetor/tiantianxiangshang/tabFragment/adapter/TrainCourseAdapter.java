/*
 * Binds course entries to ListView rows, reusing each inflated row through a ViewHolder kept in
 * the row's tag. setCourseBeen replaces the list and addCourseBeen appends to it, and both ask the
 * list view to redraw. getView loads the cover and avatar with Glide, fills the texts and marks
 * VIP courses. A tap on a row's root layout goes to the registered OnItemClickListener with that
 * row's position and entry.
 */
package com.dalvetor.tiantianxiangshang.tabFragment.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.dalvetor.tiantianxiangshang.tabFragment.Bean.CourseBean;
import com.dalvetor.tiantianxiangshang.ui.CircleImageView;
import com.dalvetor.tiantianxiangshang.ui.RoundImageview;
import com.dalvetor.tiantianxiangshang.util.CommUtils;

import java.util.List;

public class TrainCourseAdapter extends BaseAdapter {

    private Context mContext;
    private List<CourseBean.DataBean> mCourseBeen;
    private OnItemClickListener listener;
    private int mark;
    public void setMark(int mark){
        this.mark = mark;
    }
    /**
     * Ten density-independent pixels converted to pixels for this context, computed once in the
     * constructor.
     */
    private final int mValue ;
    public TrainCourseAdapter(Context aContext) {
        mContext = aContext;
        mValue = CommUtils.dip2px(mContext,10);
    }

    public void setCourseBeen(List<CourseBean.DataBean> aCourseBeen) {
        mCourseBeen = aCourseBeen;
        this.notifyDataSetChanged();
    }

    /**
     * Appends to the list held from setCourseBeen, so that method must have been called first with
     * a list that accepts additions; the caller's list object is itself changed.
     */
    public void addCourseBeen(List<CourseBean.DataBean> aCourseBeen){
        mCourseBeen.addAll(aCourseBeen);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reports zero while no list has been set or the list is empty, so the list view can be
        // attached before data arrives.
        return mCourseBeen!=null&&mCourseBeen.size()>0?mCourseBeen.size():0;
    }

    @Override
    public CourseBean.DataBean getItem(int position) {
        return mCourseBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available: inflate one and look up its child
        // views once, keeping them in a holder in the row's tag so later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.train_course_normal_item, parent, false);
            holder = new ViewHolder();
            holder.headPic = (CircleImageView) convertView.findViewById(R.id.head_image23);
            holder.videoBg = (RoundImageview) convertView.findViewById(R.id.course_bg);
            holder.isVip = (ImageView) convertView.findViewById(R.id.train_vip);
            holder.teacherName = (TextView) convertView.findViewById(R.id.teacher_name);
            holder.teacherStatus = (TextView) convertView.findViewById(R.id.teacher_status);
            holder.courseIntro = (TextView) convertView.findViewById(R.id.course_intro);
            holder.playCount = (TextView) convertView.findViewById(R.id.play_count);
            holder.praiseCount = (TextView) convertView.findViewById(R.id.praise_count);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.rl_rootLayout = (RelativeLayout)convertView.findViewById(R.id.rl_rootLayout);
            convertView.setTag(holder);
        }  else {
            holder = (ViewHolder) convertView.getTag();
        }
        Log.i("AAA", "getView: " + mark);
        CourseBean.DataBean courseBean = getItem(position);
        Glide.with(mContext).load(courseBean.getImg()).placeholder(R.drawable.train_placeholder).error(R.drawable.train_placeholder).into(holder.videoBg);
        Glide.with(mContext).load(courseBean.getAvatar()).error(R.drawable.ksy_head).into(holder.headPic);
        holder.teacherName.setText(courseBean.getName());
        holder.teacherStatus.setText(courseBean.getHonor());
        // Both branches set visibility and color because a recycled row still shows the previous
        // entry's state; is_vip 1 shows the badge and an orange title, and any other value hides
        // the badge and uses black.
        if (courseBean.isIs_vip()==1){
            holder.isVip.setVisibility(View.VISIBLE);
            holder.courseIntro.setTextColor(Color.parseColor("#ff7f00"));
        }else {
            holder.isVip.setVisibility(View.GONE);
            holder.courseIntro.setTextColor(Color.parseColor("#000000"));
        }
        holder.courseIntro.setText(courseBean.getTitle());
        // String.valueOf is needed because TextView.setText with an int would look the number up
        // as a string resource id.
        holder.playCount.setText(String.valueOf(courseBean.getPv()));
        holder.praiseCount.setText(String.valueOf(courseBean.getPraise()));
        holder.time.setText(courseBean.getDuration());
        // The position goes into the root layout's tag and the listener reads it back at click
        // time, since the parameter is not final and cannot be captured by the anonymous class;
        // the tag is rewritten on every bind, so a recycled row reports its current position.
        holder.rl_rootLayout.setTag(position);
        holder.rl_rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped until setOnItemClickListener has been called.
                if (listener!=null){
                    int position = (Integer) v.getTag();
                   listener.onItemClick(position,getItem(position));
                    Log.i("AAA", "onClick: "+position);

                }
            }
        });
        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener aListener){
        listener = aListener;
    }


   private class ViewHolder{
       private CircleImageView headPic;
        private RoundImageview videoBg;
        private ImageView isVip;
        private TextView teacherName;
        private TextView teacherStatus;
        private TextView courseIntro;
        private TextView playCount;
        private TextView praiseCount;
        private TextView time;
       private RelativeLayout rl_rootLayout;
    }



    /**
     * Receives the tapped row's position and the DataBean at that position, passed as Object.
     */
    public interface OnItemClickListener{
        void onItemClick(int position,Object object);
    }
}
