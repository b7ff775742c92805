/*
 * Sends the login screen's three network requests and routes each reply to the view or to a toast.
 * Every method builds a string map of form parameters and passes it, with an endpoint, to
 * AppDataRepository.get. It also supplies a converter that turns the raw response text into a
 * CommonBean with Gson, and wraps its handler in the observer from BasePresenter.getObserver.
 * Password and SMS login hand every parsed bean straight to the view, while code sending checks
 * the result code itself.
 */
package com.dorvevex.tk.activity.login.presenter;

import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.base.mvp.BasePresenter;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.tk.activity.login.contract.LoginContract;
import com.google.gson.Gson;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;

import io.reactivex.MaybeObserver;

import java.util.HashMap;

public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {
    /**
     * Hands the view and host activity to BasePresenter, which supplies the view field and the
     * getObserver method used in the callbacks below.
     */
    public LoginPresenter(LoginContract.View view, BaseActivity activity) {
        super(view, activity);
    }
    @Override
    public void passwordLogin(String account,String password) {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_phone",account);
        map.put("user_password",password);
        // The account and password go under user_phone and user_password with no validation in
        // this method, so empty values reach the request as they are.
        AppDataRepository.get("https://api.shop.example/Tk/api/service/user/account/login.service", map,
                new IStringToBean<CommonBean>() {
                    @Override
                    public void toBean(String str, MaybeObserver<? super CommonBean> integerMaybeObserver) {
                        // Parses the whole response text into a CommonBean and emits it as the
                        // single success value; a new Gson instance is created for each response.
                        integerMaybeObserver.onSuccess(new Gson().fromJson(str, CommonBean.class));
                    }
                },
                getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
                    @Override
                    public void onNext(CommonBean bean) {
                        // Forwards the bean whatever its code, so the view decides between success
                        // and failure.
                        view.onLoginResult(bean);
                    }
                    @Override
                    public void onError(Throwable throwable) {
                        // The base observer's own error handling runs first, then the
                        // connection-failure toast is shown.
                        super.onError(throwable);
                        UIUtils.t("连接服务器失败！",false,1);
                    }
                }));
    }

    @Override
    public void smsLogin(String account,String key) {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_phone",account);
        map.put("key",key);
        // Same flow as passwordLogin, but with a different endpoint, and the second parameter is
        // the SMS code sent under key.
        AppDataRepository.get("https://api.shop.example/Tk/api/service/user/sms/login.service", map,
                new IStringToBean<CommonBean>() {
                    @Override
                    public void toBean(String str, MaybeObserver<? super CommonBean> integerMaybeObserver) {
                        integerMaybeObserver.onSuccess(new Gson().fromJson(str, CommonBean.class));
                    }
                },
                getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {

                    @Override
                    public void onNext(CommonBean bean) {
                        view.onLoginResult(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        UIUtils.t("连接服务器失败！",false,1);
                    }
                }));
    }

    @Override
    public void sendSMS(String phoneNum) {
        HashMap<String, String> map = new HashMap<>();
        // Unlike the two login calls, the number goes under phone rather than user_phone.
        map.put("phone",phoneNum);
        AppDataRepository.get("https://api.shop.example/Tk/api/service/user/sms/getKey.service", map,
                new IStringToBean<CommonBean>() {
                    @Override
                    public void toBean(String str, MaybeObserver<? super CommonBean> integerMaybeObserver) {
                        integerMaybeObserver.onSuccess(new Gson().fromJson(str, CommonBean.class));
                    }
                },
                getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {

                    @Override
                    public void onNext(CommonBean bean) {
                        // On code 200 the server's message is shown as a toast. Any other code,
                        // whatever its cause, opens dialog type 1, which asks the user to activate
                        // membership first and offers cancel and go-activate buttons.
                        if(bean.getCode() == 200){
                            UIUtils.t(bean.getMsg(),false,2);
                        } else{
                            view.showDialog(1,"提示","检测到您的手机号未激活黑卡会员，请激活后再试","取消","前去激活");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        UIUtils.t("连接服务器失败！",false,1);
                    }
                }));
    }


    @Override
    public void detachView() {
        super.detachView();
    }
}
