/*
 * Header bar view that inflates header_control_bar into itself and reports clicks on its back and
 * close images to a single OnButtonsClickListener as index 0 and 1. BusQueryResult registers one
 * and maps 0 to finishing and 1 to an exit prompt. Without a listener, clicks are ignored.
 */
package cn.org.garrorel.xxt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.org.garrorel.xxt.R;

public class HeaderControlPanel extends LinearLayout {

	/**
	 * Shared static params: full width, content height, bottom-right gravity within a FrameLayout;
	 * the constructor applies them to every instance.
	 */
	public static final FrameLayout.LayoutParams DEFAULT_PARAMS = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);

	private final int MAX_BUTTONS = 2;

	private OnButtonsClickListener buttonsClickListener = null;

	public HeaderControlPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutParams(DEFAULT_PARAMS);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot true makes the inflated children part of this layout, so findViewById in
		// initButtons can reach them.
		inflater.inflate(R.layout.header_control_bar, this, true);

		initButtons();
	}

	private void initButtons() {
		ImageView backButton = (ImageView) findViewById(R.id.imgHeaderBack);
		backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The listener is read at click time, so one set after construction still receives
				// clicks.
				if (buttonsClickListener != null) {
					buttonsClickListener.onClick(v, 0);
				}
			}
		});

		ImageView closeButton = (ImageView) findViewById(R.id.imgHeaderClose);
		closeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (buttonsClickListener != null) {
					buttonsClickListener.onClick(v, 1);
				}
			}
		});
	}

	public void show() {
		if (this.getVisibility() == View.VISIBLE) {
			return;
		}

	}

	public void hide() {
		if (this.getVisibility() != View.VISIBLE) {
			return;
		}

	}

	/**
	 * Replaces any earlier listener; null stops click reporting.
	 */
	public void setOnButtonsClickListener(
			OnButtonsClickListener buttonsClickListener) {
		this.buttonsClickListener = buttonsClickListener;
	}

	public static interface OnButtonsClickListener {
		void onClick(View paramView, int paramInt);
	}

}
