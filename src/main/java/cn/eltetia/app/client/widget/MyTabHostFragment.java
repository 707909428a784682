package cn.eltetia.app.client.widget;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * 主界面底部的 tab (activity_center 里的 android:id/tabhost), 每个 tab 对应一个 Fragment.
 */
public class MyTabHostFragment extends FragmentTabHost {

    public MyTabHostFragment(Context context) {
        super(context);
    }

    public MyTabHostFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
