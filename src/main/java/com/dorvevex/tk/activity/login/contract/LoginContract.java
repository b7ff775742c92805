/*
 * Declares the login screen's MVP contract. The presenter takes password login, SMS-code login and
 * code-sending requests, and it reports back to the view through onLoginResult and showDialog.
 * Model declares nothing.
 */
package com.dorvevex.tk.activity.login.contract;

import com.dorvevex.communal.base.mvp.BaseView;
import com.prinelio.netlibrary.net.CommonBean;

public interface LoginContract {
    interface Model {

    }
    interface View extends BaseView {

        void onLoginResult(CommonBean bean);

        void showDialog(int type, String title, String message, String cancel, String confirm);

    }

    interface Presenter {
        void passwordLogin(String account, String password);
        void smsLogin(String account, String key);
        void sendSMS(String phoneNum);
    }
}
