/*
 * Shows one MsgModel per RecyclerView row, with signature and content joined into one text. The
 * row whose index equals selection gets the checked icon and highlight color. Selection changes
 * only through setSelection, which redraws every row; clicks go to OnItemClickLitener and do not
 * change it. The handler must call setSelection itself for the highlight to move.
 */
package com.dorvevex.module_my.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevex.module_my.R;
import com.dorvevex.module_my.bean.MsgModel;
import com.dorvevex.module_my.message.others.OnItemClickLitener;

import java.util.List;

/**
 * 单选列表：每行一个短信模板（签名+内容），setSelection 指定的那一行高亮
 */
public class SingleAdapter extends RecyclerView.Adapter<SingleAdapter.ViewHolder> {

    /**
     * The list is kept by reference; changes to it show only after a notify call.
     */
    private List<MsgModel> datas;
    /**
     * 选中的行，-1 为不选
     */
    private int selection = -1;
    /**
     * Null until set; the click handlers check for null before calling it.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public SingleAdapter(List<MsgModel> datas) {
        this.datas = datas;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Any int is accepted. A value that is not a valid row index, such as -1, leaves every row
     * unhighlighted. notifyDataSetChanged redraws all rows so the old highlight is cleared.
     */
    public void setSelection(int position) {
        this.selection = position;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.membermsg_item_single_model, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MsgModel model = datas.get(position);
        // The signature comes first, then the content, with no separator.
        holder.contentTv.setText(model.getSignName() + model.getContent());
        // Both branches set the icon and the background, because a recycled holder may still show
        // the highlight from another row.
        if (position == selection) {
            holder.checkIv.setImageResource(R.drawable.xuanzhong);
            holder.itemView.setBackgroundResource(R.color.membermsg_selected_bg);
        } else {
            holder.checkIv.setImageResource(R.drawable.weixuan);
            holder.itemView.setBackgroundResource(R.color.white);
        }
        // Rebound on each bind; the position is read at click time with getLayoutPosition so it
        // stays right after the list moves.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                }
                // Consumes the long press whether or not a listener is set.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Caches the icon and the text view once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView checkIv;
        TextView contentTv;

        ViewHolder(View itemView) {
            super(itemView);
            checkIv = itemView.findViewById(R.id.iv_check);
            contentTv = itemView.findViewById(R.id.tv_content);
        }
    }
}
