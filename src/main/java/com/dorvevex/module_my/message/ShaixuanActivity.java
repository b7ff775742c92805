/*
 * Filter screen that returns a member type and a date range to the screen that opened it. Tapping
 * one of four option views resets all four to the unselected style, highlights the tapped one and
 * stores its code, "1" to "4", in memberType. The two time views open date pickers. The title
 * bar's right button reads both time texts, turns the placeholder texts into empty strings, and
 * sends them with memberType through setResult(RESULT_OK) before finishing.
 */
package com.dorvevex.module_my.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.module_my.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.Calendar;

public class ShaixuanActivity extends BaseActivity implements View.OnClickListener{

    TextView addTv;

    TextView bdyhTv;
    TextView xtyhTv;
    TextView scyhTv;
    TextView qtyhTv;
    TextView startTv;
    TextView endTv;
    /**
     * One-element arrays passed as holders to UIUtils.showDatePickerDialog, together with the
     * matching calendar and time view.
     */
    private String[] currentBeginTime={""};
    private String[] currentEndTime={""};
    private Calendar beginCalendar = Calendar.getInstance();
    private Calendar endCalendar = Calendar.getInstance();
    /**
     * Stays null until an option is tapped, so in that case the memberType extra is null.
     */
    private String memberType;
    /**
     * Overwritten from the views' text when the user confirms, so that text is what the caller
     * receives.
     */
    public String beginTime="";
    public String endTime="";




    private void initView() {
        addTv = (TextView)findViewById(R.id.add);
        bdyhTv = (TextView)findViewById(R.id.bdyh);
        xtyhTv = (TextView)findViewById(R.id.xtyh);
        scyhTv = (TextView)findViewById(R.id.scyh);
        qtyhTv = (TextView)findViewById(R.id.qtyh);
        startTv = (TextView)findViewById(R.id.start_time);
        endTv = (TextView)findViewById(R.id.end_time);

    }
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shaixuan);
        initView();
        initListener();
        CommonTitleBar titleBar =  (CommonTitleBar)findViewById(R.id.titleBar);
        titleBar.getLeftTextView().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleBar.getRightTextView().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The returned dates are read from the time views' text, not from currentBeginTime
                // or currentEndTime.
                beginTime = startTv.getText().toString();
                endTime = endTv.getText().toString();
                // A view still showing its placeholder text means no date was picked, and that
                // case is sent as an empty string, so the caller never receives the placeholder.
                if(!beginTime.equals("开始时间")){
                    intent.putExtra("beginTime",beginTime);
                }else {
                    intent.putExtra("beginTime","");
                }
                if(!endTime.equals("结束时间")){
                    intent.putExtra("endTime",endTime);
                }else {
                    intent.putExtra("endTime","");
                }

                // Sent even when no option was chosen, and then it is null.
                intent.putExtra("memberType",memberType);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        // A second registration of the same listener on the same views; setOnClickListener
        // replaces the earlier one, so each tap is still handled once.
        initListener();
    }

    protected void initData() {

    }

    private void initListener() {
        bdyhTv.setOnClickListener(this);
        xtyhTv.setOnClickListener(this);
        scyhTv.setOnClickListener(this);
        qtyhTv.setOnClickListener(this);
        startTv.setOnClickListener(this);
        endTv.setOnClickListener(this);
    }



    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bdyh) {
            // Clearing all four first keeps exactly one option highlighted; the tapped one is then
            // restyled and its code stored.
            yhCLear();
            bdyhTv.setBackgroundResource(R.drawable.text_shaixuan_selected);
            bdyhTv.setTextColor(ContextCompat.getColor(mActivity,R.color.red_shaixuan));
            memberType="1";

        }else if (view.getId() == R.id.xtyh) {
            yhCLear();
            xtyhTv.setBackgroundResource(R.drawable.text_shaixuan_selected);
            xtyhTv.setTextColor(ContextCompat.getColor(mActivity,R.color.red_shaixuan));
            memberType="2";

        }else if (view.getId() == R.id.scyh) {
            yhCLear();
            scyhTv.setBackgroundResource(R.drawable.text_shaixuan_selected);
            scyhTv.setTextColor(ContextCompat.getColor(mActivity,R.color.red_shaixuan));
            memberType="3";

        }else if (view.getId() == R.id.qtyh) {
            yhCLear();
            qtyhTv.setBackgroundResource(R.drawable.text_shaixuan_selected);
            qtyhTv.setTextColor(ContextCompat.getColor(mActivity,R.color.red_shaixuan));
            memberType="4";

        }else if (view.getId() == R.id.start_time) {
            // The picker receives startTv and beginCalendar, the same view and calendar each time
            // it opens.
            UIUtils.showDatePickerDialog(mActivity,startTv,beginCalendar,currentBeginTime);
            beginTime = currentBeginTime[0];

        }else if (view.getId() == R.id.end_time) {
            UIUtils.showDatePickerDialog(mActivity, endTv, endCalendar, currentEndTime);
            endTime = currentEndTime[0];


        }
    }
    /**
     * Restores all four options to the unselected background and grey text; memberType is left
     * unchanged, so callers set it afterwards.
     */
    public void yhCLear(){
        bdyhTv.setBackgroundResource(R.drawable.text_shaixuan);
        bdyhTv.setTextColor(ContextCompat.getColor(mActivity,R.color.grey_shaixuan));
        xtyhTv.setBackgroundResource(R.drawable.text_shaixuan);
        xtyhTv.setTextColor(ContextCompat.getColor(mActivity,R.color.grey_shaixuan));
        scyhTv.setBackgroundResource(R.drawable.text_shaixuan);
        scyhTv.setTextColor(ContextCompat.getColor(mActivity,R.color.grey_shaixuan));
        qtyhTv.setBackgroundResource(R.drawable.text_shaixuan);
        qtyhTv.setTextColor(ContextCompat.getColor(mActivity,R.color.grey_shaixuan));
    }

}
