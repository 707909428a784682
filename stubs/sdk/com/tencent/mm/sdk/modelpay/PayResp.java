// Stand-in for the WeChat SDK's pay response, carried in a Bundle; the real service can't be had here.
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public static final String KEY_TYPE = "wx_type";
    public String prepayId;

    @Override
    public int getType() {
        return 5;
    }

    public void toBundle(Bundle b) {
        b.putInt(KEY_TYPE, getType());
        b.putInt("wx_err_code", errCode);
        b.putString("wx_err_str", errStr);
        b.putString("wx_prepay_id", prepayId);
    }

    public void fromBundle(Bundle b) {
        errCode = b.getInt("wx_err_code");
        errStr = b.getString("wx_err_str");
        prepayId = b.getString("wx_prepay_id");
    }
}
