/*
 * Bottom navigation panel that inflates its own layout into itself and reports clicks on its six
 * image buttons to one OnButtonsClickListener, together with the button's position. The listener
 * can be set at any time after construction, because each click handler reads the field when the
 * click happens.
 */
package cn.org.garrorel.xxt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.org.garrorel.xxt.R;

public class NaviControlPanel extends LinearLayout {
	/**
	 * Shared instance set on every panel: full width, content height, anchored to the bottom right
	 * of a FrameLayout parent.
	 */
	public static final FrameLayout.LayoutParams DEFAULT_PARAMS = 
		new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, 
				FrameLayout.LayoutParams.WRAP_CONTENT, 
				Gravity.RIGHT | Gravity.BOTTOM);
	private final int MAX_BUTTONS = 5;//最多5个button，实际上为6个button
	private OnButtonsClickListener buttonsClickListener = null;
	
	public NaviControlPanel(Context context, AttributeSet attrs) {
		super(context,attrs);
		setLayoutParams(DEFAULT_PARAMS);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.navi_control_panel,this,true);
		initButtons();
	}
	
	private void initButtons() {
		ImageView[] imageViewButtonArray = 
		{
				(ImageView)findViewById(R.id.btnRoadVedio),
				(ImageView)findViewById(R.id.btnAir),
				(ImageView)findViewById(R.id.btnTrain),
				(ImageView)findViewById(R.id.btnBus),
				(ImageView)findViewById(R.id.btnArrival),
				(ImageView)findViewById(R.id.btnPark)
		};
		// The position in this array is the index passed on, e.g. btnBus reports 3; while no
		// listener is set, clicks are ignored.
		for (int i = 0; i < imageViewButtonArray.length; i++) {
			ImageView button = imageViewButtonArray[i];
			final int index = i;
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(buttonsClickListener != null) buttonsClickListener.onClick(v, index);
				}
			});
		}
	}
	
	public void setOnButtonsClickListener(OnButtonsClickListener buttonsClickListener) {
		this.buttonsClickListener = buttonsClickListener;
	}
	
	public interface OnButtonsClickListener {
		public void onClick(View v, int index);
	}
}
