/*
 * Base screen for activities that draw their own header: onCreate drops the system title bar, lets
 * the subclass build its content in prepareAll, then wires the layout's backButton so that
 * clicking it finishes the activity.
 */
package cn.org.garrorel.xxt.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;

import cn.org.garrorel.xxt.R;

/**
 * 
 *Description: 可以自加标题的抽象Activity
 */
public abstract class AbsActivityWithTitle extends Activity implements
		OnClickListener {

	protected ImageButton back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The title feature must be requested before any setContentView, so prepareAll, which sets
		// the content, has to run after it.
		prepareAll(savedInstanceState);
		prepareButton();
	}

	public void onClick(View v) {
		if (back.getId() == v.getId()) {
			finish();
		}
	}

	/**
	 * onCreate calls this after prepareAll has set the content; the layout must hold backButton.
	 */
	private void prepareButton() {
		back = (ImageButton) this.findViewById(R.id.backButton);
		back.setOnClickListener(this);
	}

	abstract void prepareAll(Bundle savedInstanceState);
}
