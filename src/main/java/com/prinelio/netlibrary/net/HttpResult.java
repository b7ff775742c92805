/*
 * A generic response envelope that pairs an error code and message with a typed data payload.
 */
package com.prinelio.netlibrary.net;

public class HttpResult<T> {
    public int errorCode;
    public String errorMsg;
    public T data;
}
