/*
 * A right-edge letter index bar that draws the 26 letters and "#" in equal vertical slots. It maps
 * a finger's height to one of those slots. onTouchEvent turns each touch position into a slot
 * index and stores it in mChoose, which onDraw then reads to highlight that letter. The registered
 * listener and the optional hint TextView are told only when the touched slot changes. Lifting or
 * cancelling the touch clears the selection and hides the hint.
 */
package cn.eltetia.app.client.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.eltetia.app.client.R;

/**
 * 右侧 A-Z 和 # 的字母索引条: 触摸到的字母交给 OnTouchingLetterChangedListener, 并显示在 setTextView 给的 TextView 里.
 */
public class PinyinSideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * Order sets the drawing order from top to bottom and the index that touch positions map to,
     * so "#" is always the bottom slot.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener mListener;
    private TextView mTextView;
    /**
     * Index into LETTERS of the currently touched letter; -1 means no touch is in progress and
     * nothing is highlighted.
     */
    private int mChoose = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PinyinSideBar(Context context) {
        this(context, null);
    }

    public PinyinSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        setBackgroundResource(R.drawable.bg_pinyin_slidebar_normal);
    }

    public void setTextView(TextView textView) {
        mTextView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal share of the height, e.g. 540 px / 27 = 20 px per slot.
        float h = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(getResources().getColor(i == mChoose ? R.color.slid_text_pressed : R.color.slid_text));
            // Subtracting half of (ascent + descent) moves the baseline so the glyph is centred
            // vertically in its slot rather than sitting on the slot's midline.
            canvas.drawText(LETTERS[i], getWidth() / 2f, h * i + h / 2 - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Scales y to a slot index, e.g. y = 45 on a 540 px bar gives 45 / 540 * 27 = 2.25, which
        // truncates to 2, "C"; a finger dragged far past either end yields an index outside 0..26.
        int c = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundResource(R.drawable.bg_pinyin_slidebar_normal);
                mChoose = -1;
                if (mTextView != null) {
                    mTextView.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                setBackgroundResource(R.drawable.bg_pinyin_slidebar_pressed);
                // Out-of-range indices are dropped, and repeating the same slot during a drag
                // fires nothing, so the listener sees each letter change once.
                if (c != mChoose && c >= 0 && c < LETTERS.length) {
                    mChoose = c;
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(LETTERS[c]);
                    }
                    if (mTextView != null) {
                        mTextView.setText(LETTERS[c]);
                        mTextView.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
        // Redraw on every event so the highlight follows mChoose; returning true keeps the MOVE
        // and UP events of this gesture coming to this view.
        invalidate();
        return true;
    }
}
