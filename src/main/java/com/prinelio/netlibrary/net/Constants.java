/*
 * Holds the server base addresses, record status codes, list-loading modes, a callback code and
 * two label tables indexed by position.
 */
package com.prinelio.netlibrary.net;

public class Constants {
    /**
     * These are protected, so only this package and subclasses can read the two API base
     * addresses.
     */
    protected static final String URL = "https://api.example/Tk/";
    protected static final String HTTP = "https://api.example";
    public static final String H5 = "https://h5.app.example/";

    //状态码
    public static final int STATUS_RECYCLE = -1;      //作废
    public static final int STATUS_NORMAL = 1;        //正常

    public static final int REFRESH = 1;// 刷新
    public static final int LOAD_MORE = 2;// 加载更多
    public static final int NO_GOODS = 3;// 暂无数据

    public static final int MESSAGE_CALL_BACK_CODE = 1001;// 回调 code

    /**
     * The label arrays are public and not final, so any caller can replace them or edit their
     * entries at runtime.
     */
    public static String[] type = new String[]{
            "会员",
            "经理",
            "代理",
            "联创"
    };

    public static String[] consumeType = new String[]{
            "做单",
            "卖出手机",
            "手动修改",
            "手动修改"
    };
}
