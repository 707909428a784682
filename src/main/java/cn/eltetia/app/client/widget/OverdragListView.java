/*
 * ListView that, when dragged down while already at its top, shifts its content down by 40% of the
 * finger travel. It fills the uncovered band with a colour and reports the drag progress to a
 * listener. dispatchTouchEvent updates mDeltaY, dispatchDraw paints from it, and release resets it
 * and notifies the listener. A listener must be set before the user drags, because both notify
 * methods call it directly.
 */
package cn.eltetia.app.client.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cn.eltetia.app.client.R;

public class OverdragListView extends ListView {
    static final String TAG = "mr";

    public interface OverdragListener {
        void onOverdrag(float progress);

        void onOverdragRelease();
    }

    private Paint mOverdragBackgroudPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float overdragThreshold;
    private boolean looseThreshold;
    private float mStartY;
    private float mDeltaY;
    private boolean mNoOffset;
    private OverdragListener overdragListener;

    public OverdragListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mOverdragBackgroudPaint.setStyle(Paint.Style.FILL);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OverdragListView, defStyle, 0);
        // Read in pixels; it defaults to 0 and divides the progress value.
        overdragThreshold = a.getDimensionPixelOffset(R.styleable.OverdragListView_overdragThreshold, 0);
        // By default the threshold does not cap the drag.
        looseThreshold = a.getBoolean(R.styleable.OverdragListView_looseThreshold, true);
        mOverdragBackgroudPaint.setColor(a.getColor(R.styleable.OverdragListView_overdragBackgroudColor, 0));
        mNoOffset = a.getBoolean(R.styleable.OverdragListView_noOffset, false);
        a.recycle();
    }

    public OverdragListView(Context context) {
        this(context, null);
    }

    public OverdragListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Damped travel: a 100 px pull gives 40.
                float delta = (ev.getY() - mStartY) * .4f;
                // With threshold 120 and loose off, a delta of 130 is rejected, so mDeltaY keeps
                // its last accepted value.
                if (allowOverdrag(delta)) {
                    mDeltaY = delta;
                    invalidate();
                    emitOverscroll();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release callback fires only if an overdrag actually happened.
                if (mDeltaY > 0) {
                    mDeltaY = 0;
                    invalidate();
                    emitOverscrollEnd();
                }
                break;
        }
        // Every event still reaches ListView, so normal scrolling goes on alongside the overdrag.
        return super.dispatchTouchEvent(ev);
    }

    private void emitOverscrollEnd() {
        overdragListener.onOverdragRelease();
    }

    private void emitOverscroll() {
        // Progress is delta over threshold: 60 / 120 = 0.5. It can pass 1 in loose mode, and a
        // threshold of 0 gives infinity.
        overdragListener.onOverdrag(mDeltaY / overdragThreshold);
    }

    private boolean allowOverdrag(float delta) {
        View child = getChildAt(0);
        // Only downward drags count, and only when the list is empty or its first item sits flush
        // at the top.
        return (child == null || (getFirstVisiblePosition() == 0 && child.getTop() == 0))
                && (delta > 0 && (looseThreshold || delta < overdragThreshold));
    }

    public void setOverdragListener(OverdragListener overdragListener) {
        this.overdragListener = overdragListener;
    }

    public void setOverdragThreshold(float overdragThreshold) {
        this.overdragThreshold = overdragThreshold;
    }

    public void setLooseThreshold(boolean looseThreshold) {
        this.looseThreshold = looseThreshold;
    }

    public void setOverdragBackgroundColor(int overdragBackgroundColor) {
        mOverdragBackgroudPaint.setColor(overdragBackgroundColor);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // With noOffset nothing is shifted or painted, though mDeltaY and listener calls still
        // update.
        if (mNoOffset){
            super.dispatchDraw(canvas);
            return;
        }
        // Paints the band above the content, then draws the children shifted by the same amount;
        // restoreToCount keeps the translation from leaking into later drawing.
        canvas.drawRect(0, 0, getWidth(), mDeltaY, mOverdragBackgroudPaint);
        int saveCount = canvas.save();
        canvas.translate(0, mDeltaY);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
