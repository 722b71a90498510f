package com.velvavan.tec.model.data.base;

/**
 * The server's envelope: code 0 is success, msg explains a failure, type names the pulled event and
 * data carries the payload.
 */
public class BaseResponse<T> {
    public int code;
    public String msg;
    public String type;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getType() {
        return type;
    }

    public T getData() {
        return data;
    }
}
