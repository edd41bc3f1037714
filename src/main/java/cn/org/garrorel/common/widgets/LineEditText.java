/*
 * EditText that draws a horizontal line along its bottom edge. The line's Paint gets its color and
 * style from myLineEditText XML attributes, read once in the constructor.
 */
package cn.org.garrorel.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import cn.org.garrorel.xxt.R;

/*
 * 有下划线的自定义EditText
 */
public class LineEditText extends EditText {

    /**
     * The only paint used in onDraw; it keeps Paint defaults for any attribute absent from XML.
     */
    private Paint mPaint;

    /**
     * Recorded here and by setPaintColor, but drawing reads mPaint, which only the constructor
     * configures.
     */
    private int paintColor;

    private String paintStyle;

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        // Shares the myLineEditText styleable with LineTextView.
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.myLineEditText);
        // Iterates only the attributes actually set in XML.
        int n = ta.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = ta.getIndex(i);
            switch (attr) {
            case R.styleable.myLineEditText_paintColor:
                // The default 1 is not reached here, because this case runs only when the
                // attribute is present.
                paintColor = ta.getInteger(R.styleable.myLineEditText_paintColor, 1);
                mPaint.setColor(paintColor);
                break;
            case R.styleable.myLineEditText_painStyle:
                 paintStyle = ta.getString(R.styleable.myLineEditText_painStyle);
                // Matched case-insensitively; any other value leaves the Paint's existing style.
                if ("stroke".equalsIgnoreCase(paintStyle)) {
                    mPaint.setStyle(Paint.Style.STROKE);
                } else if ("fill".equalsIgnoreCase(paintStyle)) {
                    mPaint.setStyle(Paint.Style.FILL);
                } else if ("fill_stroke".equalsIgnoreCase(paintStyle)) {
                    mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                }
                break;

            default:
                break;
            }
        }
        // Returns the TypedArray after all reads; it must not be used afterwards.
        ta.recycle();
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn at y = height - 1 so it lies on the last pixel row inside the view. It extends 100
        // px past the width, and that part falls outside the view's right edge.
        canvas.drawLine(0, this.getHeight() - 1, this.getWidth() + 100,
                this.getHeight() - 1, mPaint);
    }

    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
    }

    public void setPaintStyle(String paintStyle) {
        this.paintStyle = paintStyle;
    }

}
