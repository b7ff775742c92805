/*
 * Envelope for server replies with getters only and no setters. Success means code is exactly 200,
 * so an unset code of 0 or any other 2xx code counts as failure.
 */
package com.prinelio.netlibrary.net;

/**
 * 服务器统一返回格式 {code, msg, result}
 */
public class CommonBean {
    private int code;
    private String msg;
    private Object result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getResult() {
        return result;
    }

    public boolean isSuccess() {
        return code == 200;
    }
}
