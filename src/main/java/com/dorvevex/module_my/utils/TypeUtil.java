/*
 * Maps repair-report review codes 0, 1 and 2 to Chinese display text in a short and a long form,
 * and tells whether a formatted date-time lies after the current time.
 */
package com.dorvevex.module_my.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TypeUtil {
    /**
     * 报修审核状态（0 审核中，1 审核通过，2 审核不通过）
     * @param numberStr
     * @return
     */
    public static String getReportStatusWith1(String numberStr) {
        // Any code other than 0, 1 or 2 leaves the result empty instead of failing.
        String back ="";
        // Switching on a null String throws NullPointerException.
        switch (numberStr){
            case "0":
                 back = "审核中";
                break;
            case "1":
                back = "审核通过";
                break;
            case "2":
                back = "审核不通过";
                break;
        }
        return back;
    }

    /**
     * Same codes as getReportStatusWith1, but the text tells the user the next step.
     */
    public static String getReportStatusWith2(String numberStr) {
        String back ="";
        switch (numberStr){
            case "0":
                back = "报修已提交，请联系客服人员审核";
                break;
            case "1":
                back = "审核已通过，请填写寄送信息";
                break;
            case "2":
                back = "审核已驳回";
                break;
        }
        return back;
    }

    /**
     * The number becomes its decimal string, so 1 becomes "1" and reuses the String lookup;
     * negative values or 3 and up give an empty result.
     */
    public static String getReportStatusWith1(int number){
      return   getReportStatusWith1(""+number);
    }

    public static String getReportStatusWith2(int number){
        return   getReportStatusWith2(""+number);
    }


    /**
     * 和系统当前的时间对比
     * @param choseDate 类似这种两个时间 2016-09-06 11:30:00
     * @return
     * @throws Exception
     */
    public static Boolean compareDate(String choseDate) throws Exception {
        // Text must match the full pattern, for example 2016-09-06 11:30:00; text it cannot parse
        // makes parse throw ParseException, which leaves through the throws clause.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date bigDate = simpleDateFormat.parse(choseDate);//比较的时间
        Date now = new Date();
        //now<bigDate如果现在的时间 小于 比较的时间 返回true
        if(now.getTime() < bigDate.getTime()){
            return true;
        }
        return false;
    }
}
