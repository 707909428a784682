// Stand-in for the WeChat SDK's pay request; the real service can't be had here.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public Options options;

    public static class Options {
        /** The activity the pay response is delivered to. */
        public String callbackClassName;
    }

    @Override
    public int getType() {
        return 5;
    }
}
