/*
 * An EditText that puts a clear icon in its left or right compound drawable slot while it has
 * focus and text. It keeps the other drawables that were set in the layout. Focus and text changes
 * both call updateClearIcon, which rebuilds all four slots from mDrawables with the icon swapped
 * in or out. onTouchEvent clears the text when an ACTION_UP falls inside the icon's horizontal
 * band. The band can be widened with the padding and extension attributes.
 */
package cn.eltetia.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.EditText;

import cn.eltetia.lib.R;

/**
 * 有内容且获得焦点时显示清除图标的输入框，点击图标清空内容
 * 属性：clareIconDrawable 图标，clearIconPadding 图标与文字的间距，clearIconGravity 图标在左(left)或右(right，默认)，
 * clearIconClipParentPading 为true时点击区域延伸到控件边缘（包含内边距），clearIconDevision 点击区域向外扩展的距离
 */
public class ClearableEditText extends EditText {

    private Drawable mClearIcon;

    /**
     * The compound drawables present after super construction, in left, top, right, bottom order;
     * updateClearIcon always restores these except for the icon's slot.
     */
    private Drawable[] mDrawables;

    private boolean mIconLeft;

    private boolean mClipParentPadding;

    private int mDevision;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDrawables = getCompoundDrawables();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClearableEditText, defStyleAttr, 0);
        Drawable icon = a.getDrawable(R.styleable.ClearableEditText_clareIconDrawable);
        setCompoundDrawablePadding(a.getDimensionPixelSize(R.styleable.ClearableEditText_clearIconPadding, getCompoundDrawablePadding()));
        // Only a horizontal LEFT gravity puts the icon on the left; any other value, including the
        // RIGHT default, keeps it on the right.
        mIconLeft = (a.getInt(R.styleable.ClearableEditText_clearIconGravity, Gravity.RIGHT) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT;
        mClipParentPadding = a.getBoolean(R.styleable.ClearableEditText_clearIconClipParentPading, false);
        mDevision = a.getDimensionPixelSize(R.styleable.ClearableEditText_clearIconDevision, 0);
        a.recycle();
        mClearIcon = icon != null ? icon : getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // Bounds are needed because setCompoundDrawables, unlike the intrinsic-bounds variant,
        // draws with the bounds the drawable already has.
        mClearIcon.setBounds(0, 0, mClearIcon.getIntrinsicWidth(), mClearIcon.getIntrinsicHeight());
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mClearIcon != null
                && getCompoundDrawables()[mIconLeft ? 0 : 2] == mClearIcon) {
            int width = mClearIcon.getBounds().width();
            // Right-side example: width 300, paddingRight 20, icon 40 gives from 240 and to 280,
            // or to 300 with clip-parent-padding; mDevision then widens both ends.
            int from = mIconLeft ? (mClipParentPadding ? 0 : getPaddingLeft()) : getWidth() - getPaddingRight() - width;
            int to = mIconLeft ? getPaddingLeft() + width : (mClipParentPadding ? getWidth() : getWidth() - getPaddingRight());
            // Only x is tested, so any height within the view counts; the event is still passed to
            // super so normal cursor handling continues.
            if (event.getX() >= from - mDevision && event.getX() <= to + mDevision) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 有内容且有焦点时显示清除图标，布局中设置的其他图标保持不变
     */
    private void updateClearIcon() {
        if (mClearIcon == null) {
            // 父类构造过程中设置文字时还未初始化
            return;
        }
        Drawable icon = isFocused() && length() > 0 ? mClearIcon : null;
        // The icon replaces slot 0 or slot 2 depending on mIconLeft; null there removes it while
        // keeping the other three layout drawables.
        setCompoundDrawables(mIconLeft ? icon : mDrawables[0], mDrawables[1], mIconLeft ? mDrawables[2] : icon, mDrawables[3]);
    }
}
