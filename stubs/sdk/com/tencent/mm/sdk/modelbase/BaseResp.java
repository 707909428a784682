// Stand-in for the WeChat SDK's response base class: error code and text; the real service can't be had here.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    /** 0 done; negative: failed. */
    public int errCode;
    public String errStr;

    public abstract int getType();

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{type=" + getType() + ", errCode=" + errCode + ", errStr=" + errStr + "}";
    }
}
