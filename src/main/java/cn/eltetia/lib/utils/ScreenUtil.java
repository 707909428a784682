/*
 * Caches the display width in pixels; it is 0 until init runs.
 */
package cn.eltetia.lib.utils;

import android.content.Context;

public class ScreenUtil {

    /**
     * 屏幕宽度（像素）
     */
    public static int sScreenWidth;

    public static void init(Context context) {
        sScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }
}
