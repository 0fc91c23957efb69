/*
 * Joke list adapter: getInfo_list returns the list the rows read, so callers change it directly
 * and must notify the adapter before the rows update. Each row shows one entry's content, and its
 * copy button puts that content on the clipboard.
 */
package com.dalvetor.tiantianxiangshang.littleArticle;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvetor.tiantianxiangshang.R;
import com.dalvetor.tiantianxiangshang.bean.ArticleListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 段子列表：每行显示一条段子，点“复制”把这一条放进剪贴板
 */
public class SampleAdapter1 extends RecyclerView.Adapter<SampleAdapter1.ViewHolder> {
    private Context context;
    // android.content.ClipboardManager 是它的子类，两种都用这一个字段
    private android.text.ClipboardManager clipboard;
    private List<ArticleListBean.InfoBean> info_list = new ArrayList<>();

    public SampleAdapter1(Context context, ClipboardManager clipboard) {
        // Casts the newer clipboard manager to the older type, so both constructors share one
        // field.
        this(context, (android.text.ClipboardManager) clipboard);
    }

    public SampleAdapter1(Context context, android.text.ClipboardManager clipboard) {
        this.context = context;
        this.clipboard = clipboard;
    }

    /**
     * Returns the list the rows read, not a copy.
     */
    public List<ArticleListBean.InfoBean> getInfo_list() {
        return info_list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_article, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tv_content.setText(info_list.get(position).getContent());
        holder.tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time, because a holder bound earlier may have moved;
                // NO_POSITION means the row is being removed or the data changed before the next
                // layout, so nothing is copied.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    // setText on the older API puts plain text on the clipboard, in place of the
                    // current clip.
                    clipboard.setText(info_list.get(pos).getContent());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return info_list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_content;
        TextView tv_copy;

        ViewHolder(View itemView) {
            super(itemView);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_copy = (TextView) itemView.findViewById(R.id.tv_copy);
        }
    }
}
