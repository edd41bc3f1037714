/*
 * A LinearLayout used from XML that fills itself with the train_option layout. The constructor
 * applies the shared default parameters and then inflates the layout into this view.
 */
package cn.org.garrorel.xxt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.org.garrorel.xxt.R;

public class TrainInfoOption extends LinearLayout {

    /**
     * A single static instance shared by every TrainInfoOption: full width, content height,
     * anchored to the bottom right of a FrameLayout parent.
     */
    public static final FrameLayout.LayoutParams DEFAULT_PARAMS =
        new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.FILL_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM | Gravity.RIGHT);

    public TrainInfoOption(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(DEFAULT_PARAMS);
        final LayoutInflater inflater = (LayoutInflater)context.getSystemService(
              Context.LAYOUT_INFLATER_SERVICE);
        // Passing true for attachToRoot adds the inflated views as children of this layout.
        inflater.inflate(R.layout.train_option, this, true);
    }
    
}
