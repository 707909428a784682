/*
 * Base activity for screens with a shared title bar made of a back control, a centre title and a
 * right-hand title text. The three views are filled in by the view injector, so every setter here
 * needs injection to have run first, or it dereferences a null field. Subclasses set texts, click
 * listeners and trailing drawables through these helpers. A click on back goes through
 * onBackListener, so overriding that one method changes back behaviour.
 */
package cn.eltetia.app.client.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.eltetia.app.client.R;
import cn.eltetia.lib.base.BaseActivity;

public class BaseTitleActivity extends BaseActivity {
    @InjectView(R.id.back)
    LinearLayout back;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.title_right)
    TextView titleRight;

    @OnClick(R.id.back)
    void back() {
        onBackListener();
    }

    /**
     * Override point for the back control; by default it closes this screen.
     */
    protected void onBackListener() {
        finish();
    }

    /**
     * @param resId
     */
    protected void setTitleText(int resId) {
        title.setText(resId);
    }

    /**
     * @param res
     */
    protected void setTitleText(String res) {
        title.setText(res);
    }

    /**
     * @param resId
     */
    protected void setTitleRightText(int resId) {
        titleRight.setText(resId);
    }

    /**
     * @param res
     */
    protected void setTitleRightText(String res) {
        titleRight.setText(res);
    }

    protected void setOnTitleListener(View.OnClickListener onTitleListener) {
        title.setOnClickListener(onTitleListener);
    }

    protected void setOnRightListener(View.OnClickListener onRightListener) {
        titleRight.setOnClickListener(onRightListener);
    }

    protected void setTitleDrawable(int resId) {
        // Puts the drawable in the right-hand slot of the title at its intrinsic size; passing
        // null for the other three slots clears any drawables there.
        title.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(resId), null);
    }

    protected void setTitleRightDrawable(int resId) {
        // Same right-hand placement as setTitleDrawable, applied to the right title text.
        titleRight.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(resId), null);
    }

    protected void setTitleDrawablePadding(int padding) {
        title.setCompoundDrawablePadding(padding);
    }
}
