// Stand-in for the Alipay SDK: no payment can be made here, so every order answers unpaid; the real service can't be had here.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {
    /** Tests only: when true, pay() answers paid (resultStatus 9000). */
    public static boolean testPaid;
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Returns Alipay's result string; 4000 (payment failed) as no payment is possible here. */
    public String pay(String orderInfo) {
        Log.i("PayTask", "pay from " + activity.getClass().getSimpleName() + ": " + orderInfo);
        if (testPaid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={4000};memo={支付宝支付在此不可用};result={}";
    }
}
