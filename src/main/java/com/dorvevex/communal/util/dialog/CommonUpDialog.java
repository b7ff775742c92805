/*
 * Shows dialog-like overlays inside the current activity instead of opening separate windows. Each
 * show method inflates a layout, adds it at full size to the window's android.R.id.content view,
 * wires its buttons, and then starts the AnimSpring animation on its anim_container. Every
 * dismissal path removes that same root view and, when a DialogIsClose is supplied, reports true
 * to it, so callers hear about a close by the close icon as well as by any action button. Action
 * buttons close first and then navigate through ARouter routes or intents, or ask the BaseActivity
 * to fetch goods data and share it. Most show methods first strip content children whose id is
 * anim_back_view; the notification prompt skips that step and is throttled by a timestamp kept in
 * preferences instead.
 */
package com.dorvevex.communal.util.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorvevex.communal.activity.goods.TbGoodsInfoActivity;
import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.bean.HomeGoodsItemInfoBean;
import com.dorvevex.communal.bean.JdGoodsBean;
import com.dorvevex.communal.bean.PddOrJdInfoBean;
import com.dorvevex.communal.bean.SearchBean;
import com.dorvevex.communal.m_interface.JdGoodsInfoInterface;
import com.dorvevex.communal.m_interface.PddGoodsInfoInterface;
import com.dorvevex.communal.m_interface.TbGoodsInfoInterface;
import com.dorvevex.communal.util.SPUtils;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.communal.util.imageloader.ILFactory;
import com.dorvevex.communal.util.imageloader.ILoader;
import com.uuch.adlibrary.anim.AnimSpring;

import google.architecture.common.R;

import java.util.Date;

/**
 * Helper reached through getInstance(); it keeps no instance fields, and the QUESTION_ fields give
 * the values that showCommonQuestion accepts.
 */
public class CommonUpDialog {

    /**
     * Valid questionType values for showCommonQuestion. Its switch tests the literals 1, 2 and 3,
     * so these fields must keep those values.
     */
    public static int QUESTION_CURRENT_DAY = 1;
    public static int QUESTION_ACCUMULATIVE_TOTAL = 2;
    public static int QUESTION_CURRENT_NO_SETTLEMENT = 3;

    private static CommonUpDialog commonUpDialog;

    /**
     * Creates the shared instance on the first call and returns it afterwards; because the object
     * has no fields, sharing it carries no state from one overlay to the next.
     */
    public static CommonUpDialog getInstance() {
        if (commonUpDialog == null) {
            commonUpDialog = new CommonUpDialog();
        }
        return commonUpDialog;
    }

    /**
     * Invoked when an overlay is removed by one of its buttons; every call site in this class
     * passes true.
     */
    public interface DialogIsClose {
        void onDialogIsClose(boolean isClose);
    }

    /**
     * Shows a found-goods card for a SearchBean with the item name, the end price, the
     * getTkRealMoney amount and the item picture, plus buy, share and close actions.
     */
    public void showFindGoodsDialog(BaseActivity activity, SearchBean bean, DialogIsClose dialogIsClose) {
        // Returns without showing anything, and without calling dialogIsClose, when the activity
        // is null, finishing or destroyed.
        if (isDestroy(activity)) {
            return;
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final ViewGroup androidContentView = (ViewGroup) activity.getWindow().findViewById(android.R.id.content);
        // With one child or none there is nothing to clear. The loop walks backwards so that
        // removing a child does not shift the indices still to be visited: with children 0..2,
        // removing index 2 leaves 1 and 0 valid.
        if (androidContentView.getChildCount() > 1) {
            for (int i = androidContentView.getChildCount() - 1; i >= 0; i--) {
                View viewChild = androidContentView.getChildAt(i);
                if (viewChild.getId() == R.id.anim_back_view) {
                    androidContentView.removeView(viewChild);
                }
            }
        }
        // Inflated with a null parent; the full-size LayoutParams are applied later by addView.
        final View rootView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_find_goods_diy, null);
        ((TextView) rootView.findViewById(R.id.tvTitle)).setText(bean.getItemName());
        ((TextView) rootView.findViewById(R.id.tvNowPrice)).setText(activity.getResources().getString(R.string.txt_now_money, String.valueOf(bean.getGoodsEndPrice())));
        ((TextView) rootView.findViewById(R.id.tvTkRealMoney)).setText(activity.getResources().getString(R.string.txt_z_money, String.valueOf(bean.getTkRealMoney())));
        ILFactory.getLoader().loadCorner(bean.getItempic(), (ImageView) rootView.findViewById(R.id.ivTitleImage), 10, new ILoader.Options(R.drawable.m_image_placeholder, R.drawable.m_image_placeholder));
        rootView.findViewById(R.id.tvToBuy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is removed and the callback fires before any navigation starts, so
                // the card is already gone when the next screen opens.
                androidContentView.removeView(rootView);
                if (dialogIsClose != null) {
                    dialogIsClose.onDialogIsClose(true);
                }
                // An empty stored token, including the "" default when nothing is stored, sends
                // the user to the IndexActivity route instead of a goods page. String.valueOf
                // turns the stored Object into text before the check.
                if (String.valueOf(SPUtils.get("token", "")).isEmpty()) {
                    ARouter.getInstance().build("/moduleIndex/aty/IndexActivity").navigation();
                } else {
                    // The platform label picks the detail screen. The first label starts
                    // TbGoodsInfoActivity directly with the itemId extra, the second routes with
                    // goodsId and an empty searcherId, and the third routes with skuId. Any other
                    // label only closes the overlay.
                    switch (bean.getPlatForm()) {
                        case "淘宝":
                            activity.startActivity(new Intent(activity, TbGoodsInfoActivity.class).putExtra("itemId", bean.getItemId()));
                            break;
                        case "拼多多":
                            ARouter.getInstance().build("/base/pdd/PddGoodsInfoActivity")
                                    .withString("goodsId", bean.getItemId())
                                    .withString("searcherId", "")
                                    .navigation();
                            break;
                        case "京东":
                            ARouter.getInstance().build("/base/jd/JdGoodsInfoActivity")
                                    .withString("skuId", bean.getItemId())
                                    .navigation();
                            break;
                    }
                }
            }
        });
        // Share also closes first, then asks the activity to load full goods data for the item's
        // platform; sharing happens only once that load calls back.
        rootView.findViewById(R.id.llShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                androidContentView.removeView(rootView);
                if (dialogIsClose != null) {
                    dialogIsClose.onDialogIsClose(true);
                }
                switch (bean.getPlatForm()) {
                    case "淘宝":
                        activity.getTbDataForNet(bean.getItemId(), new TbGoodsInfoInterface() {
                            @Override
                            public void onGoodsInfoBack(HomeGoodsItemInfoBean bean) {
                                activity.setMDialog();
                                activity.shareGoods(bean.getItemId(), bean);
                            }
                        });
                        break;
                    case "拼多多":
                        activity.getPddDataForNet(bean.getItemId(), new PddGoodsInfoInterface() {
                            @Override
                            public void onGoodsInfoBack(PddOrJdInfoBean bean) {
                                activity.setMDialog();
                                activity.sharePddGoods(bean);
                            }
                        });
                        break;
                    case "京东":
                        activity.getJdDataForNet(bean.getItemId(), new JdGoodsInfoInterface() {
                            @Override
                            public void onGoodsInfoBack(JdGoodsBean bean) {
                                activity.setMDialog();
                                activity.shareJdGoods(bean);
                            }
                        });
                        break;
                }
            }
        });
        // The view must be attached before the animation at the end runs on its container. The
        // close listener can be set after attaching because listeners only react to later clicks.
        androidContentView.addView(rootView, params);
        final RelativeLayout animContainer = rootView.findViewById(R.id.anim_container);
        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                androidContentView.removeView(rootView);
                if (dialogIsClose != null) {
                    dialogIsClose.onDialogIsClose(true);
                }
            }
        });
        // Starts the entry animation on anim_container with the same arguments used by every
        // overlay in this class.
        AnimSpring.getInstance().startAnim(-12, animContainer, 8, 2);
    }

    /**
     * Shows the not-found prompt: the tvFindLike button opens SearchActivity for the given
     * platform, and tvKnow only closes.
     */
    public void showNotFindGoodsDialog(BaseActivity activity, String keywords, String platForm, DialogIsClose dialogIsClose) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final ViewGroup androidContentView = (ViewGroup) activity.getWindow().findViewById(android.R.id.content);
        if (androidContentView.getChildCount() > 1) {
            for (int i = androidContentView.getChildCount() - 1; i >= 0; i--) {
                View viewChild = androidContentView.getChildAt(i);
                if (viewChild.getId() == R.id.anim_back_view) {
                    androidContentView.removeView(viewChild);
                }
            }
        }
        final View rootView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_not_find_goods_diy, null);
        TextView tvFindLike = rootView.findViewById(R.id.tvFindLike);
        TextView tvKnow = rootView.findViewById(R.id.tvKnow);
        androidContentView.addView(rootView, params);
        final RelativeLayout animContainer = rootView.findViewById(R.id.anim_container);
        tvFindLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                androidContentView.removeView(rootView);
                if (dialogIsClose != null) {
                    dialogIsClose.onDialogIsClose(true);
                }
                // Maps the three platform labels to searchType 0, 1 and 2, the same order as the
                // icons in showSearchGoodsDialog; an unknown label just closes.
                switch (platForm) {
                    case "淘宝":
                        ARouter.getInstance().build("/base/search/SearchActivity").withInt("searchType", 0).navigation();
                        break;
                    case "拼多多":
                        ARouter.getInstance().build("/base/search/SearchActivity").withInt("searchType", 1).navigation();
                        break;
                    case "京东":
                        ARouter.getInstance().build("/base/search/SearchActivity").withInt("searchType", 2).navigation();
                        break;
                }
            }
        });
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                androidContentView.removeView(rootView);
                if (dialogIsClose != null) {
                    dialogIsClose.onDialogIsClose(true);
                }
            }
        });
        AnimSpring.getInstance().startAnim(-12, animContainer, 8, 2);
    }

    /**
     * Shows an explanation overlay whose message resource and fixed title depend on questionType.
     */
    public void showCommonQuestion(BaseActivity activity, int questionType, DialogIsClose dialogIsClose) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final ViewGroup androidContentView = (ViewGroup) activity.getWindow().findViewById(android.R.id.content);
        if (androidContentView.getChildCount() > 1) {
            for (int i = androidContentView.getChildCount() - 1; i >= 0; i--) {
                View viewChild = androidContentView.getChildAt(i);
                if (viewChild.getId() == R.id.anim_back_view) {
                    androidContentView.removeView(viewChild);
                }
            }
        }
        final View rootView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_common_question, null);
        // Values other than 1, 2 or 3 keep the layout's own texts, and the overlay is still shown.
        switch (questionType) {
            case 1:
                ((TextView) rootView.findViewById(R.id.tvMsg)).setText(activity.getResources().getString(R.string.txt_current_day));
                ((TextView) rootView.findViewById(R.id.tvTitle)).setText("今日预估说明");
                break;
            case 2:
                ((TextView) rootView.findViewById(R.id.tvMsg)).setText(activity.getResources().getString(R.string.txt_accumulative_total));
                ((TextView) rootView.findViewById(R.id.tvTitle)).setText("累计预估说明");
                break;
            case 3:
                ((TextView) rootView.findViewById(R.id.tvMsg)).setText(activity.getResources().getString(R.string.txt_current_no_settlement));
                ((TextView) rootView.findViewById(R.id.tvTitle)).setText("待结算说明");
                break;
        }
        TextView tvKnow = rootView.findViewById(R.id.tvKnow);
        androidContentView.addView(rootView, params);
        final RelativeLayout animContainer = rootView.findViewById(R.id.anim_container);
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                androidContentView.removeView(rootView);
                if (dialogIsClose != null) {
                    dialogIsClose.onDialogIsClose(true);
                }
            }
        });
        AnimSpring.getInstance().startAnim(-12, animContainer, 8, 2);
    }

    /**
     * Shows the keywords with three platform icons; tapping an icon opens SearchActivity prefilled
     * with those keywords.
     */
    public void showSearchGoodsDialog(BaseActivity activity, String keywords, DialogIsClose dialogIsClose) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final ViewGroup androidContentView = (ViewGroup) activity.getWindow().findViewById(android.R.id.content);
        if (androidContentView.getChildCount() > 1) {
            for (int i = androidContentView.getChildCount() - 1; i >= 0; i--) {
                View viewChild = androidContentView.getChildAt(i);
                if (viewChild.getId() == R.id.anim_back_view) {
                    androidContentView.removeView(viewChild);
                }
            }
        }
        final View rootView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_search_goods_diy, null);
        ((TextView) rootView.findViewById(R.id.tvMsg)).setText(keywords);
        // One listener serves all three icons and derives searchType from the clicked view's id:
        // ivTb gives 0, ivPdd 1 and ivJd 2. An unmatched id keeps the initial 0.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                int type = 0;
                // R.id values are not constants in a library module, so no switch here
                if (id == R.id.ivTb) {
                    type = 0;
                } else if (id == R.id.ivPdd) {
                    type = 1;
                } else if (id == R.id.ivJd) {
                    type = 2;
                }
                // Here navigation starts before the overlay is removed; every other action in this
                // class closes first and acts second.
                ARouter.getInstance().build("/base/search/SearchActivity")
                        .withString("searchStr", keywords)
                        .withInt("searchType", type)
                        .navigation();
                androidContentView.removeView(rootView);
                if (dialogIsClose != null) {
                    dialogIsClose.onDialogIsClose(true);
                }
            }
        };
        rootView.findViewById(R.id.ivTb).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.ivPdd).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.ivJd).setOnClickListener(onClickListener);
        androidContentView.addView(rootView, params);
        final RelativeLayout animContainer = rootView.findViewById(R.id.anim_container);
        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                androidContentView.removeView(rootView);
                if (dialogIsClose != null) {
                    dialogIsClose.onDialogIsClose(true);
                }
            }
        });
        AnimSpring.getInstance().startAnim(-12, animContainer, 8, 2);
    }


    /**
     * Offers to open the system notification settings, but only while notifications for the app
     * are off and at least two hours have passed since the last showing. When either check skips
     * the overlay, dialogIsClose is not called.
     */
    public void showNotificationDialog(BaseActivity activity, DialogIsClose dialogIsClose) {
        if (!isNotificationEnabled(activity)) {
            // Reads from the utilcode SPUtils, not the project SPUtils used for the token. A
            // missing value defaults to 0, so the first check passes.
            long lastShowTime = com.blankj.utilcode.util.SPUtils.getInstance().getLong("lastShowTime", 0L);
            long nowTime = new Date().getTime();
            // 2 * 60 * 60 * 1000 is 7,200,000 ms, two hours. The new time is stored before the
            // overlay is built, so the wait restarts from this showing.
            if (nowTime - lastShowTime >= 2 * 60 * 60 * 1000) {
                com.blankj.utilcode.util.SPUtils.getInstance().put("lastShowTime", nowTime);
                // Unlike the other show methods, this one does not clear existing anim_back_view
                // children before adding its overlay.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                final ViewGroup androidContentView = (ViewGroup) activity.getWindow().findViewById(android.R.id.content);
                final View rootView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_notification_diy, null);
                androidContentView.addView(rootView, params);
                final RelativeLayout animContainer = rootView.findViewById(R.id.anim_container);
                rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        androidContentView.removeView(rootView);
                        if (dialogIsClose != null) {
                            dialogIsClose.onDialogIsClose(true);
                        }

                    }
                });
                rootView.findViewById(R.id.tvOpen).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        androidContentView.removeView(rootView);
                        if (dialogIsClose != null) {
                            dialogIsClose.onDialogIsClose(true);
                        }
                        // gotoSet runs only after the overlay is removed and the callback has
                        // fired.
                        gotoSet(activity);
                    }
                });
                AnimSpring.getInstance().startAnim(-12, animContainer, 8, 2);
            }

        }
    }

    /**
     * Reuses the not-found layout and replaces its title, message and both button labels with
     * fixed text. The tvFindLike button then launches the external app through getWxApi.
     */
    public void showGoWx(BaseActivity activity, DialogIsClose dialogIsClose) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final ViewGroup androidContentView = (ViewGroup) activity.getWindow().findViewById(android.R.id.content);
        if (androidContentView.getChildCount() > 1) {
            for (int i = androidContentView.getChildCount() - 1; i >= 0; i--) {
                View viewChild = androidContentView.getChildAt(i);
                if (viewChild.getId() == R.id.anim_back_view) {
                    androidContentView.removeView(viewChild);
                }
            }
        }
        final View rootView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_not_find_goods_diy, null);
        TextView tvFindLike = rootView.findViewById(R.id.tvFindLike);
        TextView tvKnow = rootView.findViewById(R.id.tvKnow);
        TextView tvTitle = rootView.findViewById(R.id.tvTitle);
        TextView tvMsg = rootView.findViewById(R.id.tvMsg);
        androidContentView.addView(rootView, params);
        final RelativeLayout animContainer = rootView.findViewById(R.id.anim_container);
        tvFindLike.setText("去微信");
        tvKnow.setText("我再想想");
        tvTitle.setText("提示");
        tvMsg.setText("微信号已经复制成功，是否需要帮您跳转到微信?");
        tvFindLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                androidContentView.removeView(rootView);
                if (dialogIsClose != null) {
                    dialogIsClose.onDialogIsClose(true);
                }
                getWxApi(activity);
            }
        });
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                androidContentView.removeView(rootView);
                if (dialogIsClose != null) {
                    dialogIsClose.onDialogIsClose(true);
                }
            }
        });
        AnimSpring.getInstance().startAnim(-12, animContainer, 8, 2);
    }


    /**
     * Builds the intent by API level. From O the package goes in
     * android.provider.extra.APP_PACKAGE. From LOLLIPOP up to below O the same settings action
     * takes app_package and app_uid. Older versions fall back to the app details screen with a
     * package: URI.
     */
    private void gotoSet(Context context) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // NEW_TASK is needed because the method accepts any Context, and starting an activity from
        // a non-activity context requires that flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Reports whether the user allows notifications for this app, as given by
     * NotificationManagerCompat.
     */
    private boolean isNotificationEnabled(Context context) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        return notificationManagerCompat.areNotificationsEnabled();
    }

    /**
     * Starts the launcher activity of a fixed external package in a new task. If that package is
     * not installed, ActivityNotFoundException is caught and a toast is shown instead.
     */
    private void getWxApi(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            UIUtils.t("检查到您手机没有安装微信，请安装后使用该功能", false, 4);
        }
    }

    /**
     * True for a null activity, or for one that is finishing or destroyed; within this class only
     * showFindGoodsDialog calls it.
     */
    public static boolean isDestroy(Activity mActivity) {
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return true;
        } else {
            return false;
        }
    }
}
