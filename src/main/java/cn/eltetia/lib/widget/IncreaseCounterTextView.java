/*
 * A text view that counts up or down to a new number. Each call shows the start value, sets one
 * shared int animator to run for a time that grows with the gap, and starts it after a short
 * delay. The update listener writes every animated value as text. The last target is kept so that
 * the next call can start from it.
 */
package cn.eltetia.lib.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;

import me.grantland.widget.AutofitTextView;

public class IncreaseCounterTextView extends AutofitTextView {

    /**
     * Milliseconds of animation per unit of difference; with the cap below, a jump of 15 or more
     * runs the full 1500 ms.
     */
    private static final int DEFAULT_CELL_DURATION = 100;
    private static final int POST_DELAY = 100;
    private static final int MAX_DURATION = 1500;

    /**
     * One animator is reused by every call; its values and duration are replaced each time.
     */
    private ValueAnimator mValueAnimator;
    /**
     * Target of the last accepted call, starting at 0; the one-argument setter counts from it.
     */
    private int mCount = 0;

    public IncreaseCounterTextView(Context context) {
        super(context);
        initValueAnimator();
    }

    public IncreaseCounterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initValueAnimator();
    }

    public IncreaseCounterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initValueAnimator();
    }

    private void initValueAnimator() {
        mValueAnimator = ValueAnimator.ofInt(0);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                IncreaseCounterTextView.this.setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        // The count starts slowly and speeds up toward the target.
        mValueAnimator.setInterpolator(new AccelerateInterpolator());
    }

    /**
     * Sets a numeric value and animates to it,
     * start from the previous one.
     *
     * @param end the new value
     */
    public void setIncreasingText(int end) {
        setIncreasingText(mCount, end);
    }

    /**
     * Sets to a numeric value from initial value.
     *
     * @param begin initial value.
     * @param end   the new value
     */
    public void setIncreasingText(int begin, int end) {
        // Equal bounds return early, leaving the text, the count and any running animation
        // untouched.
        if (begin == end) {
            return;
        }
        if (mValueAnimator.isRunning() || mValueAnimator.isStarted()) {
            mValueAnimator.cancel();
        }

        setText(String.valueOf(begin));
        mValueAnimator.setIntValues(begin, end);
        // For 3 to 8 this is 5 × 100 = 500 ms; for 0 to 40 it is 4000 ms, cut to 1500 below.
        int duration = Math.abs(end - begin) * DEFAULT_CELL_DURATION;
        mValueAnimator.setDuration(duration > MAX_DURATION ? MAX_DURATION : duration);
        // This is recorded before the animation runs, so a follow-up call starts from this target
        // even if the count never visibly reached it.
        mCount = end;

        // The begin value stays shown for 100 ms before counting starts.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mValueAnimator.start();
            }
        }, POST_DELAY);
    }
}
