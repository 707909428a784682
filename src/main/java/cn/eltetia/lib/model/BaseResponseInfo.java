/*
 * The generic reply envelope shared by all requests. The request builders parse into it through
 * TypeReference<BaseResponseInfo<T>>. It is Serializable, so a reply can be stored in FileCache,
 * provided data is serializable too.
 */
package cn.eltetia.lib.model;

import java.io.Serializable;

/**
 * 服务端返回的统一格式：{"code":0,"message":"success","data":...}
 */
public class BaseResponseInfo<T> implements Serializable {

    private int code;

    private String message;

    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
