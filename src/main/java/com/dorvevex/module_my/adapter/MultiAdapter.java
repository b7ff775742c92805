/*
 * Shows a RecyclerView list of CheckMemberBean rows, each with a checkbox, nickname and phone.
 * Check state lives outside the rows in the static isSelected map, keyed by position.
 * onBindViewHolder only reads it, and clicks are passed to OnItemClickLitener without changing it.
 * The click handler must update isSelected and refresh the adapter for a checkbox to change.
 * Because the map is static, creating another MultiAdapter replaces the state that the first one
 * reads.
 */
package com.dorvevex.module_my.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorvevex.module_my.R;
import com.dorvevex.module_my.bean.CheckMemberBean;
import com.dorvevex.module_my.message.others.OnItemClickLitener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多选会员列表：勾选状态按行号记在 isSelected 里，每行显示勾选框、昵称和手机号
 */
public class MultiAdapter extends RecyclerView.Adapter<MultiAdapter.ViewHolder> {

    /**
     * 行号 -> 是否勾选。每次新建适配器时重置，所有行先为 false
     */
    public static Map<Integer, Boolean> isSelected;
    /**
     * The list is kept by reference, not copied, and getItemCount and binding read it directly.
     */
    private List<CheckMemberBean> datas;
    private OnItemClickLitener mOnItemClickLitener;

    public MultiAdapter(List<CheckMemberBean> datas) {
        this.datas = datas;
        // Builds keys 0 to size-1 all false; for 3 members the map is {0:false, 1:false, 2:false}.
        isSelected = new HashMap<>();
        for (int i = 0; i < datas.size(); i++) {
            isSelected.put(i, false);
        }
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Returns the same list the adapter binds from, as a raw List.
     */
    public List getDatas() {
        return datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.membermsg_item_member_check, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CheckMemberBean member = datas.get(position);
        holder.nameTv.setText(member.getUserNickname());
        holder.phoneTv.setText(member.getUserPhone());
        // A position with no key yields null, and Boolean.TRUE.equals(null) is false, so rows
        // added after construction show unchecked.
        holder.checkBox.setChecked(Boolean.TRUE.equals(isSelected.get(position)));
        // Listeners are set again on every bind because holders are recycled across positions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    // The position is read at click time with getLayoutPosition, not taken from
                    // the bind argument, so it matches the row's current place.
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
                // Returning true consumes the long press even when no listener is set, so no plain
                // click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Caches the three child views once per inflated row so binding skips repeated findViewById
     * calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView nameTv;
        TextView phoneTv;

        ViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_check);
            nameTv = itemView.findViewById(R.id.tv_nickname);
            phoneTv = itemView.findViewById(R.id.tv_phone);
        }
    }
}
