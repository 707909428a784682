/*
 * Turns a numeric express order status into its localized label from string resources. The single
 * method keeps no state and needs only a Context.
 */
package cn.eltetia.app.client.utils;

import android.content.Context;
import android.content.res.Resources;

import cn.eltetia.app.client.R;

/**
 * 快递相关
 */
public class ExpressUtil {

    /**
     * 获取快递状态描述
     *
     * @param context context
     * @param status  status
     * @return 描述
     */
    public static String getExpressStatusString(Context context, int status) {
        // Stays empty and is returned unchanged when the context or its resources are null, or
        // when status falls outside -1 to 8. Callers therefore get an empty string, never null.
        String statusStr = "";
        if (null != context && null != context.getResources()) {
            Resources res = context.getResources();
            // Each status from -1 through 8 selects one string resource. For example, 2 reads
            // R.string.express_status_sended in the current locale. There is no default branch, so
            // any other value keeps the empty result.
            switch (status) {
                case -1:
                    statusStr = res.getString(R.string.express_status_cancel);
                    break;
                case 0:
                    statusStr = res.getString(R.string.express_status_no_recharge);
                    break;
                case 1:
                    statusStr = res.getString(R.string.express_status_recharge);
                    break;
                case 2:
                    statusStr = res.getString(R.string.express_status_sended);
                    break;
                case 3:
                    statusStr = res.getString(R.string.express_status_box_code);
                    break;
                case 4:
                    statusStr = res.getString(R.string.express_status_user_get);
                    break;
                case 5:
                    statusStr = res.getString(R.string.express_status_to_user);
                    break;
                case 6:
                    statusStr = res.getString(R.string.express_status_to_courier);
                    break;
                case 7:
                    statusStr = res.getString(R.string.express_status_courier_get);
                    break;
                case 8:
                    statusStr = res.getString(R.string.express_status_offline);
                    break;
            }
        }
        return statusStr;
    }
}
