/*
 * Displays, in a full-screen text view, the title, alert text and the "insureId" field of the
 * extra JSON carried by the notification intent that opened this activity. If there is no intent,
 * only the default label is shown.
 */
package com.dorvevex.tk.jpush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

public class TestActivity extends Activity {


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView contentView = new TextView(this);
        contentView.setText("用户自定义打开的Activity");

        Intent intent = getIntent();

        if (null != intent) {
            Bundle bundle = getIntent().getExtras();

            String title = null;
            String content = null;
            JSONObject extraData = null;

            if (bundle != null) {
                title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
                content = bundle.getString("cn.jpush.android.ALERT");
                // The extra is a JSON string parsed with fastjson, and only its "insureId" field
                // is shown below.
                extraData = (JSONObject) JSONObject.parse(bundle.getString("cn.jpush.android.EXTRA"));
            }

            // Any value missing from the bundle prints as the text "null", because string
            // concatenation turns a null reference into that word.
            contentView.setText("Title : " + title
                            + "\nContent : " + content
                            + "\nExtra_data : " + (extraData != null ? extraData.getString("insureId") : null)
            );
        }
        addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


}
