/*
 * Converts a density-independent length to pixels with the context's display metrics, dropping any
 * fraction.
 */
package cn.eltetia.lib.widget.materialedittext;

import android.content.Context;
import android.util.TypedValue;

class Density {
    public static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }
}
