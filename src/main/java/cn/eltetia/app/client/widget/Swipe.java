/*
 * SwipeLayout subclass that marks itself pressed while a finger is down, so pressed-state
 * drawables can react. Every touch event is then passed on to SwipeLayout, which handles the
 * swiping and decides the return value.
 */
package cn.eltetia.app.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.daimajia.swipe.SwipeLayout;

public class Swipe extends SwipeLayout {
    public Swipe(Context context) {
        super(context);
    }

    public Swipe(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Swipe(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        if (this.isPressed()) {
            int[] states = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(states, new int[]{android.R.attr.state_pressed});
        }
        return super.onCreateDrawableState(extraSpace);
    }

    /**
     * Sets the pressed state while the layout is touched.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // setPressed refreshes the drawable state, and any pressed background follows it.
                setPressed(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                break;
        }
        // Swiping and the consumed-or-not result come from SwipeLayout, whatever the pressed
        // state.
        return super.onTouchEvent(event);
    }
}
