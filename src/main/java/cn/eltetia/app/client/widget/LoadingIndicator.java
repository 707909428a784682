/*
 * Draws a horizontal strip used as a refresh indicator, in one of three states set through
 * setStatus. Finished draws nothing. Pulling draws one centred bar whose width follows
 * pullingScale. Loading draws a row of coloured boxes sliding to the right, driven by a runnable
 * that updates mOffset and reposts itself every 16 ms. setStatus alone starts and stops that loop.
 * Colours come from XML attributes, defaulting to a resource array.
 */
package cn.eltetia.app.client.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import cn.eltetia.app.client.R;

public class LoadingIndicator extends View {
    static final String TAG = "mr";

    public static final int STATUS_FINISHED = 0;
    public static final int STATUS_PULLING = 1;
    public static final int STATUS_LOADING = 2;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts at 0, which is STATUS_FINISHED.
     */
    private int status;

    private int[] loadingColors;
    /**
     * Pixels travelled since loading began; onDraw wraps it.
     */
    private float mOffset;
    private int pullingColor;
    private float pullingScale;
    private long mStartTime;
    private Runnable mLoadingDrawTask;

    public LoadingIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setStyle(Paint.Style.FILL);
        mLoadingDrawTask = new Runnable() {
            // Pixels per millisecond: at density 2 this is 0.72, so after 500 ms the offset is 360
            // px.
            float speed = getResources().getDisplayMetrics().density * 360f / 1000f;// 360dp per second

            @Override
            public void run() {
                mOffset = (SystemClock.uptimeMillis() - mStartTime) * speed;
                invalidate();
                // Reposts itself about 60 times a second until setStatus removes it.
                postDelayed(this, 16);
            }
        };
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingIndicator, defStyle, 0);
        pullingColor = a.getColor(R.styleable.LoadingIndicator_pullingColor, 0);
        // Falls back to the refresh_indicator_colors array when the attribute is absent.
        int loadingColorId = a.getResourceId(R.styleable.LoadingIndicator_loadingColors, R.array.refresh_indicator_colors);
        TypedArray loadingColors = getResources().obtainTypedArray(loadingColorId);
        a.recycle();
        this.loadingColors = new int[loadingColors.length()];
        for (int i = 0; i < loadingColors.length(); i++) {
            this.loadingColors[i] = loadingColors.getColor(i, 0);
        }
        loadingColors.recycle();
    }

    public LoadingIndicator(Context context) {
        this(context, null);
    }

    public LoadingIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever size the parent offers, whatever the spec mode, so wrap_content fills the
        // available space.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    public void setStatus(int status) {
        // Repeating the current status does nothing, so the loop is never started twice.
        if (this.status != status) {
            this.status = status;
            if (status == STATUS_LOADING) {
                mStartTime = SystemClock.uptimeMillis();
                mOffset = 0;
                // Running the task directly draws the first frame and starts the repost chain.
                mLoadingDrawTask.run();
            } else {
                removeCallbacks(mLoadingDrawTask);
                invalidate();
            }
        }
    }

    public void setPullingColor(int pullingColor) {
        this.pullingColor = pullingColor;
    }

    public void setPullingScale(float pullingScale) {
        this.pullingScale = pullingScale;
        // Scale only matters while pulling, so other states skip the redraw.
        if (status == STATUS_PULLING) {
            invalidate();
        }
    }

    /**
     * The array is stored as given; an empty one makes loading draw the pulling bar.
     */
    public void setLoadingColors(int... loadingColors) {
        this.loadingColors = loadingColors;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            drawInEditMode(canvas);
            return;
        }
        if (status == STATUS_FINISHED) {
            return;
        }
        float width = getWidth();
        float height = getHeight();
        // Loading with no colours falls through to the pulling bar.
        if (status == STATUS_LOADING && loadingColors != null && loadingColors.length > 0) {
            // 4 colours on a 450 px strip give boxWidth = 450 / 4.5 = 100.
            float boxWidth = width / (loadingColors.length + .5f);//0.5 for padding
            // The wrap period, width − boxWidth/2, always equals colours × boxWidth (400 here), so
            // the pattern loops without a jump. With mOffset 500 the rightmost edge is 450 + 100 =
            // 550, and boxes are drawn leftward at 550, 450 … 50 until an edge passes 0.
            float offset = width + mOffset % (width - boxWidth / 2);
            int i = 0;
            while (offset > 0) {
                mPaint.setColor(loadingColors[i % loadingColors.length]);
                canvas.drawRect(offset - boxWidth, 0, offset, height, mPaint);
                offset -= boxWidth;
                i++;
            }
        } else {
            mPaint.setColor(pullingColor);
            float scaledWidth;
            // Scales of 1 or more are clamped to the full width.
            if (pullingScale >= 1) {
                scaledWidth = width;
            } else {
                scaledWidth = width * pullingScale;
            }
            // Centres the bar horizontally.
            float left = (width - scaledWidth) / 2;
            canvas.drawRect(left, 0, left + scaledWidth, height, mPaint);
        }
    }

    private void drawInEditMode(Canvas canvas) {
        // Fixed colours for the layout editor preview; mOffset stays 0 there, so the preview does
        // not move.
        int[] loadingColors = new int[]{0x3A9729FF, 0xF29300FF, 0x49C7F0FF, 0xFF5E3EFF};
        float width = getWidth();
        float height = getHeight();
        float boxWidth = width / (loadingColors.length + .5f);//0.5 for padding
        float offset = width + mOffset % (width - boxWidth / 2);
        int i = 0;
        while (offset > 0) {
            mPaint.setColor(loadingColors[i % loadingColors.length]);
            canvas.drawRect(offset - boxWidth, 0, offset, height, mPaint);
            offset -= boxWidth;
            i++;
        }
    }

    public int getStatus() {
        return status;
    }
}
