/*
 * RecyclerView holder that creates a QBadgeView bound to the item's mConstraintLayout child when
 * the holder is built. The badge is exposed as a public field so adapter code can reach it for
 * each row.
 */
package com.dorvevex.module_home.activity.other;

import android.view.View;

import com.dorvevex.communal.base.BaseApplication;
import com.dorvevex.module_home.R;
import com.chad.library.adapter.base.BaseViewHolder;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class MyHolder extends BaseViewHolder {
    public Badge badge;

    public MyHolder(View view) {
        super(view);
        // The badge is built with the application context rather than the item view's context.
        badge = new QBadgeView(BaseApplication.getInstance()).bindTarget(view.findViewById(R.id.mConstraintLayout));
    }

}
