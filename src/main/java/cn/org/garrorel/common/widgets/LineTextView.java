/*
 * TextView that draws up to four border lines, left, top, right and bottom, each enabled when its
 * borderWidth entry is greater than 0. It reads paintColor, painStyle and borderWidth from the
 * same myLineEditText styleable as LineEditText and configures mPaint once in the constructor.
 * onDraw draws the text first, then the borders over it.
 */
package cn.org.garrorel.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.org.garrorel.xxt.R;

/**
 * 自定义的有边框的TextView,可自定义边框颜色，在各方向上的宽度
 * 
 * 
 */
public class LineTextView extends TextView {
    // 边框宽度从左，上，右，下的顺序依次是 0,1,2,3
    private int[] borderWidth = new int[4];
    /**
     * Shared by all four borders, so they always have the same color and style.
     */
    private Paint mPaint;
    /**
     * Set by XML and by setPaintColor, but only the constructor copies a color into mPaint.
     */
    private int paintColor;
    private String paintStyle;

    public LineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.myLineEditText);
        int n = ta.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = ta.getIndex(i);
            switch (attr) {
            case R.styleable.myLineEditText_paintColor:
                // The default 1 is not used, since this case runs only when the attribute is
                // present.
                paintColor = ta.getInteger(R.styleable.myLineEditText_paintColor, 1);
                mPaint.setColor(paintColor);
                break;
            case R.styleable.myLineEditText_painStyle:
                 paintStyle = ta.getString(R.styleable.myLineEditText_painStyle);
                if ("stroke".equalsIgnoreCase(paintStyle)) {
                    mPaint.setStyle(Paint.Style.STROKE);
                } else if ("fill".equalsIgnoreCase(paintStyle)) {
                    mPaint.setStyle(Paint.Style.FILL);
                } else if ("fill_stroke".equalsIgnoreCase(paintStyle)) {
                    mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                }
                break;
            case R.styleable.myLineEditText_borderWidth:
                // Expects four comma-separated integers in left, top, right, bottom order; for
                // example "1,0,0,1" enables the left and bottom borders. Fewer than four parts
                // throws ArrayIndexOutOfBoundsException, and spaces or non-digits throw
                // NumberFormatException.
                String[] strWidthArray=ta.getString(R.styleable.myLineEditText_borderWidth).split(",");
                borderWidth[0]=Integer.parseInt(strWidthArray[0]);
                borderWidth[1]=Integer.parseInt(strWidthArray[1]);
                borderWidth[2]=Integer.parseInt(strWidthArray[2]);
                // With no break, control falls into default, which only breaks.
                borderWidth[3]=Integer.parseInt(strWidthArray[3]);
                     
            default:
                break;
            }
        }
        // Returns the TypedArray once all attributes have been read.
        ta.recycle();
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For the left, top and bottom borders the value is only an on/off switch; line thickness
        // comes from the Paint, not from borderWidth.
        if(borderWidth[0]>0){
            //设置左边框
            canvas.drawLine(0, 0, 0,this.getHeight() - 1, mPaint);
        }
        if(borderWidth[1]>0){
            //画上边框
            canvas.drawLine(0, 0,this.getWidth(), 0, mPaint);
        }
        // The right border is inset by its width. For example, a view 100 px wide with value 2
        // draws the line at x = 98.
        if(borderWidth[2]>0){
            //画右边框
            canvas.drawLine(this.getWidth()-borderWidth[2], 0, this.getWidth()-borderWidth[2],this.getHeight(), mPaint);
        }
        // Same line as LineEditText: the last pixel row, extended 100 px past the width.
        if(borderWidth[3]>0){
            //画下边框
            canvas.drawLine(0, this.getHeight() - 1, this.getWidth() + 100,
                    this.getHeight() - 1, mPaint);
        }
    }

   
    /**
     * Only stores the value; the border color stays whatever the constructor set on mPaint.
     */
    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
    }

    public void setPaintStyle(String paintStyle) {
        this.paintStyle = paintStyle;
    }

}
