/*
 * Shows the signed-in user's profile and lets them edit the avatar, nickname and wx account,
 * change the phone number or password, and log out. Start values come from the launching Intent's
 * extras and the stored "phone" preference. Each text edit goes from an input dialog to a GET
 * request whose JSON is parsed into a CommonBean. A successful reply updates the view and the
 * isUpdate flag, and for some fields a shared preference. An avatar change adds steps: the picked
 * or shot image comes back in onActivityResult, is uploaded through QiNiuUtils, and the returned
 * URL is then sent to the server. When finish runs after any accepted edit, the new values go back
 * to the caller with result code 200.
 */
package com.dorvevex.module_my.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dorvevex.communal.activity.other.ChangePwdActivity;
import com.dorvevex.communal.activity.other.ChangePhoneNumberActivity;
import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.base.BaseApplication;
import com.dorvevex.communal.base.MessageWrap;
import com.dorvevex.communal.base.ViewManager;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.SPUtils;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.communal.util.imageloader.ILFactory;
import com.dorvevex.communal.util.imageloader.ILoader;
import com.dorvevex.communal.util.imageselector.QiNiuUtils;
import com.dorvevex.module_my.R;
import com.google.gson.Gson;
import com.hb.dialog.myDialog.ActionSheetDialog;
import com.hb.dialog.myDialog.MyAlertInputDialog;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.BaseMaybeObserver;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.master.permissionhelper.PermissionHelper;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.MaybeObserver;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人信息页面
 */

public class UserInfoActivity extends BaseActivity{
    private ImageView ivTitleImage;
    private TextView tvPhoneNumber;
    private TextView tvWxNumber;
    private TextView tvNickName;
    /**
     * Set to true only when the server accepts an edit. finish reads it to decide whether to
     * attach the edited values; if it is still false, no result is set here.
     */
    private boolean isUpdate=false;
    /**
     * Current avatar URL. It starts as the "headImage" extra and is replaced only after the server
     * accepts a new one; finish returns it.
     */
    private String headImage;
    /**
     * Kept as a field so onRequestPermissionsResult can pass the system's answer to the helper
     * that made the request. Each getPermission call replaces it.
     */
    private PermissionHelper permissionHelper;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_info);
        // Camera and storage permission is requested as soon as the page is created, before the
        // views are filled.
        getPermission();
        initView();
        initListener();
        CommonTitleBar titleBar= (CommonTitleBar) findViewById(R.id.titleBar);
        // Every title-bar action, whatever its action code, closes the page through the overridden
        // finish, so any edits are still returned.
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                finish();
            }

        });
    }

    /**
     * 初始化监听
     */
    private void initListener(){
        findViewById(R.id.llChangeTitleImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both sheet items use request code PictureConfig.CHOOSE_REQUEST, so
                // onActivityResult handles camera and gallery results in a single case.
                ActionSheetDialog dialog=new ActionSheetDialog(mActivity)
                        .builder()
                        .setTitle("请选择")
                        .addSheetItem("拍照", null,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // The camera result is compressed with a threshold of 100,
                                        // against 1000 in the gallery branch below.
                                        PictureSelector.create(UserInfoActivity.this)
                                                .openCamera(PictureMimeType.ofImage())
                                                .compress(true)
                                                .glideOverride(160, 160)
                                                .minimumCompressSize(100)
                                                .forResult(PictureConfig.CHOOSE_REQUEST);
                                    }
                                })
                        .addSheetItem("从手机相册选择", null,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // The gallery is single-select with its camera tile turned
                                        // off. The result list therefore has one item, and
                                        // onActivityResult reads it at index 0.
                                        PictureSelector.create(UserInfoActivity.this)
                                                .openGallery(PictureMimeType.ofImage())
                                                .isCamera(false)
                                                .selectionMode(PictureConfig.SINGLE)
                                                .compress(true)
                                                .glideOverride(160, 160)
                                                .minimumCompressSize(1000)
                                                .forResult(PictureConfig.CHOOSE_REQUEST);
                                    }
                                });
                dialog.show();
            }
        });
        findViewById(R.id.llNickName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declared final so the button handlers can read the edited text. The field starts
                // out holding the current nickname.
                final MyAlertInputDialog myAlertInputDialog=new MyAlertInputDialog(mActivity)
                        .builder()
                        .setTitle("请输入您新的昵称")
                        .setEditText(tvNickName.getText().toString());
                myAlertInputDialog.getPositiveButton().setBackgroundResource(R.drawable.yuanjiao_5dp_js);
                myAlertInputDialog.getNegativeButton().setBackgroundResource(R.drawable.yuanjiao_5dp_dcdcdc);
                myAlertInputDialog.setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myAlertInputDialog.dismiss();
                        // The dialog is dismissed before the request starts. Leading and trailing
                        // spaces are trimmed, so "  Tom " is sent as "Tom".
                        updateUserNickName(myAlertInputDialog.getContentEditText().getText().toString().trim());
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myAlertInputDialog.dismiss();
                    }
                });
                myAlertInputDialog.show();
            }
        });
        findViewById(R.id.llWcAccount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same dialog pattern as the nickname edit, prefilled with the current wx account.
                final MyAlertInputDialog myAlertInputDialog=new MyAlertInputDialog(mActivity)
                        .builder()
                        .setTitle("请输入您新的微信号")
                        .setEditText(tvWxNumber.getText().toString());
                myAlertInputDialog.getPositiveButton().setBackgroundResource(R.drawable.yuanjiao_5dp_js);
                myAlertInputDialog.getNegativeButton().setBackgroundResource(R.drawable.yuanjiao_5dp_dcdcdc);
                myAlertInputDialog.setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myAlertInputDialog.dismiss();
                        updateUserWxAccount(myAlertInputDialog.getContentEditText().getText().toString().trim());
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myAlertInputDialog.dismiss();
                    }
                });
                myAlertInputDialog.show();
            }
        });
        findViewById(R.id.llChangePhoneNumber).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 200 has no case in onActivityResult's switch. The phone text is
                // reread from the "phone" preference there only when the result is not RESULT_OK.
                startActivityForResult(new Intent(mActivity, ChangePhoneNumberActivity.class), 200);
            }
        });
        findViewById(R.id.llChangePwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, ChangePwdActivity.class));
            }
        });
        findViewById(R.id.btnOutLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout removes the stored session keys and resets "notReadNum" to 0, so later
                // reads of these preferences find no user data.
                BaseApplication.canShowSearch=false;
                SPUtils.remove(mActivity, "token");
                SPUtils.remove(mActivity, "relationId");
                SPUtils.remove(mActivity, "supremeLevel");
                SPUtils.remove(mActivity,"userHeadImgUrl");
                SPUtils.remove(mActivity,"userName");
                SPUtils.remove(mActivity,"hasAlias");
                SPUtils.put(mActivity,"notReadNum",0);

                // An empty alias is set with JPush. The callback stores "hasAlias" as an empty
                // string whatever result code i it receives.
                JPushInterface.setAlias(UserInfoActivity.this, "", new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                        SPUtils.put(mActivity,"hasAlias","");
                    }
                });

                ViewManager.getInstance().finishActivity();
                // Posted after the finishing call; event-bus subscribers receive the
                // "onLoginCallBack" message with the value false.
                EventBus.getDefault().post(new MessageWrap<Object>("onLoginCallBack",false));
            }
        });
    }

    /**
     * 修改用户昵称
     */
    protected void updateUserNickName(final String newName){
        // The nickName parameter is sent as a GET request through AppDataRepository. The converter
        // below turns the raw reply into a CommonBean, and getObserver(true, …) wraps the listener
        // that applies the result.
        HashMap<String,String> data=new HashMap<>();
        data.put("nickName",newName);
        AppDataRepository.get("https://api.example/Tk/api/service/user/nickname/edit.service", data, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String returnStr, MaybeObserver<? super com.prinelio.netlibrary.net.CommonBean> callback) {
                // Every parsed reply goes to onSuccess, whatever its content. Whether the edit
                // took effect is decided later in onNext by isSuccess.
                com.prinelio.netlibrary.net.CommonBean mData = new Gson().fromJson(returnStr, com.prinelio.netlibrary.net.CommonBean.class);
                callback.onSuccess(mData);
            }
        },getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean mData) {
                if (mData.isSuccess()) {
                    isUpdate=true;
                    tvNickName.setText(newName);
                    // The name is also stored under "userName", the same key that logout removes.
                    SPUtils.put(mActivity,"userName",newName);
                    UIUtils.t("更新成功",false,2);
                }else {
                    // A rejected edit leaves the label unchanged and shows the server's message
                    // instead.
                    UIUtils.t(mData.getMsg(),false,1);
                }
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs first to keep the base observer's handling, then the generic
                // connection-failure toast is shown.
                super.onError(e);
                UIUtils.t("连接服务器失败！",false,1);
            }
        }));
    }
    /**
     * 修改用户微信号
     */
    protected void updateUserWxAccount(final String wxAccount){
        // Same request flow as the nickname edit, but a success updates only the label and
        // isUpdate. No preference is written.
        HashMap<String,String> data=new HashMap<>();
        data.put("wxAccount",wxAccount);
        AppDataRepository.get("https://api.example/Tk/api/service/user/wxAccount/edit.service", data, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String returnStr, MaybeObserver<? super com.prinelio.netlibrary.net.CommonBean> callback) {
                com.prinelio.netlibrary.net.CommonBean mData = new Gson().fromJson(returnStr, com.prinelio.netlibrary.net.CommonBean.class);
                callback.onSuccess(mData);
            }
        },getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean mData) {
                if (mData.isSuccess()) {
                    isUpdate=true;
                    tvWxNumber.setText(wxAccount);
                    UIUtils.t("更新成功",false,2);
                }else {
                    UIUtils.t(mData.getMsg(),false,1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                UIUtils.t("连接服务器失败！",false,1);
            }
        }));
    }

    /**
     * Called with the URL returned by the upload. Only after the server accepts it are headImage,
     * the "userHeadImgUrl" preference and the circular avatar view updated.
     */
    protected void updateUserHeadImage(final String headImgUrl){
        HashMap<String,String> data=new HashMap<>();
        data.put("headimgurl",headImgUrl);
        AppDataRepository.get("https://api.example/Tk/api/service/user/headimgurl/edit.service", data, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String returnStr, MaybeObserver<? super com.prinelio.netlibrary.net.CommonBean> callback) {
                com.prinelio.netlibrary.net.CommonBean mData = new Gson().fromJson(returnStr, com.prinelio.netlibrary.net.CommonBean.class);
                callback.onSuccess(mData);
            }
        },getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean mData) {
                if (mData.isSuccess()) {
                    isUpdate=true;
                    headImage=headImgUrl;
                    SPUtils.put(mActivity,"userHeadImgUrl",headImage);
                    ILFactory.getLoader().loadCircle(headImage,ivTitleImage,
                            new ILoader.Options(0,0));
                    UIUtils.t("更新成功",false,2);
                }else {
                    UIUtils.t(mData.getMsg(),false,1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                UIUtils.t("连接服务器失败！",false,1);
            }
        }));
    }

    private void initView(){
        ivTitleImage= (ImageView) findViewById(R.id.ivTitleImage);
        tvPhoneNumber= (TextView) findViewById(R.id.tvPhoneNumber);
        tvWxNumber= (TextView) findViewById(R.id.tvWxNumber);
        tvNickName= (TextView) findViewById(R.id.tvNickName);
        // A missing extra gives null here, and the avatar load and text labels receive that null.
        headImage=getIntent().getStringExtra("headImage");
        ILFactory.getLoader().loadCircle(headImage,ivTitleImage,
                new ILoader.Options(0,0));
        tvNickName.setText(getIntent().getStringExtra("nickName"));
        // String.valueOf turns whatever is stored under "phone" into text, with "" as the default
        // when nothing is stored.
        tvPhoneNumber.setText(String.valueOf(SPUtils.get("phone","")));
        tvWxNumber.setText(getIntent().getStringExtra("wxNumber"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK result with CHOOSE_REQUEST triggers an upload; other request codes fall
        // through the switch.
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    QiNiuUtils qiNiuUtils = new QiNiuUtils(mActivity, compositeDisposable);
                    // The first item's compressed path is uploaded, with the page's
                    // compositeDisposable passed to QiNiuUtils. On completion only netUrl is used,
                    // and it is forwarded to updateUserHeadImage. The avatar therefore changes
                    // only after both the upload and the server edit succeed.
                    qiNiuUtils.upload(new File(selectList.get(0).getCompressPath()), 0,
                            new QiNiuUtils.OnOnLoadCompleteListener() {
                                @Override
                                public void onOnLoadComplete(Bitmap bitmap, String netUrl) {
                                    updateUserHeadImage(netUrl);
                                }
                            });
                    break;
            }
        }else {
            // Any non-OK result, including one from the phone-change page, rereads the stored
            // phone number.
            tvPhoneNumber.setText(String.valueOf(SPUtils.get("phone","")));
        }
    }



    @Override
    public void finish() {
        // The result code is 200, not RESULT_OK. The output keys differ from the input extras:
        // "nickName" comes in, and "userNickname" goes out. For example, after renaming to "Tom",
        // the result holds userNickname "Tom" together with the current headImage and wxAccount.
        if(isUpdate){
            Intent intent=new Intent();
            intent.putExtra("headImage",headImage);
            intent.putExtra("userNickname",tvNickName.getText().toString());
            intent.putExtra("wxAccount",tvWxNumber.getText().toString());
            setResult(200,intent);
        }
        super.finish();
    }

    private void getPermission(){
        // The helper covers CAMERA and READ_EXTERNAL_STORAGE under request code 100.
        permissionHelper=new PermissionHelper(this,new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE},100);
        permissionHelper.request(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {

            }
            @Override
            public void onIndividualPermissionGranted(String[] strings) {
                // A partial grant or a denial makes getPermission run again, which builds a new
                // helper and asks again.
                getPermission();
            }
            @Override
            public void onPermissionDenied() {
                getPermission();
            }
            @Override
            public void onPermissionDeniedBySystem() {
                // When the system denies the request, the explanation dialog is shown with the
                // camera named as the missing permission.
                showMissingPermissionDialog("相机");
            }
        });
    }

    /**
     * Builds a non-cancelable dialog. "取消" closes this page through finish, and "设置" opens the
     * system's app-details screen for this package using a "package:" URI.
     */
    public void showMissingPermissionDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog alertDialog = builder.create();
        builder.setMessage("当前应用缺少-" + msg + "-权限。"+"\n\n"+"请点击\"设置\"-\"权限\"-打开所需权限。"+"\n\n"+"最后点击两次后退按钮，即可返回。");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                finish();
            }
        });
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                //跳转到应用详情界面
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The null check covers a result arriving when no helper has been stored yet.
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Wraps a listener in BaseMaybeObserver. The activity is passed as a WeakReference, so the
     * observer does not hold the page strongly. compositeDisposable is shared with the page, and
     * every caller here passes isDialog as true.
     */
    private <T> BaseMaybeObserver<T> getObserver(Boolean isDialog,com.prinelio.netlibrary.net.ObserverOnNextListener<T> mObserverOnNextListener) {
        return new BaseMaybeObserver<T>(mObserverOnNextListener, new WeakReference<>(mActivity), isDialog,compositeDisposable);
    }

}
