// Stand-in for the WeChat SDK: no payment can be made here, so a pay request answers unpaid to its callback activity; the real service can't be had here.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    /** Tests only: when true, pay requests answer paid (errCode 0). */
    public static boolean testPaid;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context, appId);
    }

    private static class Api implements IWXAPI {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return appId != null;
        }

        /** Answers a pay request by sending its PayResp to options.callbackClassName; false for anything else. */
        @Override
        public boolean sendReq(BaseReq req) {
            if (appId == null || !(req instanceof PayReq) || ((PayReq) req).options == null
                    || ((PayReq) req).options.callbackClassName == null) {
                return false;
            }
            PayReq pay = (PayReq) req;
            PayResp resp = new PayResp();
            resp.prepayId = pay.prepayId;
            resp.errCode = testPaid ? 0 : -1;
            resp.errStr = testPaid ? null : "WeChat pay is not available here";
            Bundle b = new Bundle();
            resp.toBundle(b);
            Intent intent = new Intent().setClassName(context, pay.options.callbackClassName).putExtras(b)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        /** Turns a response intent from sendReq into onResp; false for other intents. */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle b = intent.getExtras();
            if (b == null || b.getInt(PayResp.KEY_TYPE) != 5) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.fromBundle(b);
            handler.onResp(resp);
            return true;
        }
    }
}
