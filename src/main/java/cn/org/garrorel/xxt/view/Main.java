/*
 * Login screen with three tabbed forms, each with its own user name field, password field and
 * login button, plus back and register buttons in a custom title bar. One click listener routes
 * every button: a login button checks its form, runs UserLoginService with that form's type
 * number, and on success stores the user name in the HIS_LOG preferences under that form's key,
 * which prepareAll reads back to prefill the form. Only the generic form also saves the current
 * user and opens Traffic. Horizontal flings move between tabs, and onResume empties every password
 * field.
 */
package cn.org.garrorel.xxt.view;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import cn.org.garrorel.xxt.R;
import cn.org.garrorel.xxt.service.UserLoginService;
import cn.org.garrorel.xxt.utils.AlertUtils;
import cn.org.garrorel.xxt.utils.UserUtils;

public class Main extends TabActivity {
	TabHost tabHost;
	private static int MAJOR_MOVE = 80; // 触发滑动切换Tab的临界值
	private static float FLING_MIN_VELOCITY = 300;// 当滑动速度达到该值时,进行切换Tab
	ImageButton back;
	Button register;
	GestureDetector gestureDetector;
	EditText loginuserET1;
	EditText loginpwdET1;
	EditText loginuserET2;
	EditText loginpwdET2;
	EditText loginuserET3;
	EditText loginpwdET3;
	/**
	 * HIS_LOG preferences, written by the login callbacks and read in prepareAll to prefill the
	 * user name fields.
	 */
	SharedPreferences sp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested once content
		// is set; setFeatureInt further down then installs the title layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
		setContentView(R.layout.main);
		// 设置登录菜单
		tabHost = this.getTabHost();
		// 通用登录
		tabHost.addTab(tabHost.newTabSpec("login3").setIndicator("通用版")
				.setContent(R.id.login3));
		// 政务登录
		tabHost.addTab(tabHost.newTabSpec("login1").setIndicator("政务版")
				.setContent(R.id.login1));
		// 企业登录
		tabHost.addTab(tabHost.newTabSpec("login2").setIndicator("企业版")
				.setContent(R.id.login2));
		
		// Index 0 is the generic tab because it was added first; the fling handler relies on
		// indexes 0 to 2 matching the three tabs added here.
		tabHost.setCurrentTab(0);
		//设置登录菜单样式
		TabWidget tabWidget  = tabHost.getTabWidget();
		int count = tabWidget.getChildCount();
		for (int i = 0;i < count;i++) {
			View tabView = tabWidget.getChildTabViewAt(i);
			// The height is written in pixels straight into the existing layout params, so it is
			// 50 px whatever the screen density.
			tabView.getLayoutParams().height = 50;
			// Assumes each tab indicator is a RelativeLayout whose child at index 1 is the label
			// TextView; another indicator layout would fail these casts.
			RelativeLayout rl = (RelativeLayout)tabWidget.getChildAt(i);
			rl.setBackgroundResource(R.drawable.minitab);
			TextView tv = (TextView)rl.getChildAt(1);
			tv.setTextSize(20);
			tv.setTextColor(getResources().getColor(R.color.BLACK));
		}
		//自定义标题 
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		
		//绑定手势事件触发对象，即本activit可接受手势
		gestureDetector = new GestureDetector(this, new MyGestureDetector());
		// Runs after the content and title are set so every view can be found; the click listener
		// field already exists, and it reads the button fields only when a click arrives.
		prepareAll();
	}
	
	private void prepareAll() {
		back = (ImageButton) findViewById(R.id.imgHeaderBack);
		back.setOnClickListener(listener);
		
		login1 = (Button) findViewById(R.id.loginButton1);
		login1.setOnClickListener(listener);
		
		login2 = (Button) findViewById(R.id.loginButton2);
		login2.setOnClickListener(listener);
		
		login3 = (Button) findViewById(R.id.loginButton3);
		login3.setOnClickListener(listener);
		
		register = (Button) findViewById(R.id.registerButton);
		register.setOnClickListener(listener);
		
		loginuserET1 = (EditText) findViewById(R.id.loginName1);
		loginpwdET1 = (EditText) findViewById(R.id.loginPwd1);
		loginuserET2 = (EditText) findViewById(R.id.loginName2);
		loginpwdET2 = (EditText) findViewById(R.id.loginPwd2);
		loginuserET3 = (EditText) findViewById(R.id.loginName3);
		loginpwdET3 = (EditText) findViewById(R.id.loginPwd3);
		// Each form is prefilled with the name saved by its own last successful login, or left
		// empty when none was saved.
		sp = getSharedPreferences("HIS_LOG", Context.MODE_PRIVATE);
		loginuserET1.setText(sp.getString("loginuser1", ""));
		loginuserET2.setText(sp.getString("loginuser2", ""));
		loginuserET3.setText(sp.getString("loginuser3", ""));
	}

	View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			//返回按钮的点击事件响应
			if (v.getId() == back.getId()) {
				myquit();
			}
			//政务版的点击事件响应
			if (v.getId() == login1.getId()) {
				final String username = loginuserET1.getText().toString().trim();
				final String pwd = loginpwdET1.getText().toString().trim();
				// Both values are trimmed first, so a password of only spaces is rejected with the
				// alert below instead of being sent.
				if(!"".equals(username)&&!"".equals(pwd)){
					// Type 1 selects the government login; only a true result remembers the user
					// name, and a false result does nothing here.
					UserLoginService uls = new UserLoginService(Main.this, 1, username, pwd, new UserLoginService.Callback(){
						@Override
						public void execute(Context ctx,boolean result) {
							if(result==true){
								sp.edit().putString("loginuser1", username).commit();
								
								Toast.makeText(ctx, "登录成功", Toast.LENGTH_LONG).show();
							}
						}
					});
					uls.execute();
				}else{
					AlertUtils.alert("请输入完整的用户名和密码", Main.this);
				}
			}
			//企业版的点击事件响应
			if (v.getId() == login2.getId()) {
				final String username = loginuserET2.getText().toString().trim();
				final String pwd = loginpwdET2.getText().toString().trim();
				if(!"".equals(username)&&!"".equals(pwd)){
					// Same flow as the government form, with type 2 and key loginuser2.
					UserLoginService uls = new UserLoginService(Main.this, 2, username, pwd, new UserLoginService.Callback(){
						@Override
						public void execute(Context ctx,boolean result) {
							if(result==true){
								sp.edit().putString("loginuser2", username).commit();
								Toast.makeText(ctx, "登录成功", Toast.LENGTH_LONG).show();
							}
						}
					});
					uls.execute();
				}else{
					AlertUtils.alert("请输入完整的用户名和密码", Main.this);
				}
			}
			//通用版的点击事件响应
			if (v.getId() == login3.getId()) {
				final String username = loginuserET3.getText().toString().trim();
				final String pwd = loginpwdET3.getText().toString().trim();
				if(!"".equals(username)&&!"".equals(pwd)){
					// Type 3 is the only form whose success saves the credentials through
					// UserUtils and opens Traffic; the trimmed values captured here are the ones
					// saved.
					UserLoginService uls = new UserLoginService(Main.this, 3, username, pwd, new UserLoginService.Callback(){
						@Override
						public void execute(Context ctx,boolean result) {
							if(result==true){
								sp.edit().putString("loginuser3", username).commit();
								//登录成功后保存在文件中
								UserUtils.saveCurrentUser(ctx,username,pwd);
								//跳转到交通主页面
								Intent intent = new Intent();
								intent.setClass(ctx, Traffic.class);
								startActivityForResult(intent, 0);
								
							}
						}
					});
					uls.execute();
				}else{
					AlertUtils.alert("请输入完整的用户名和密码", Main.this);
				}
			}
			//注册按钮的点击事件响应
			if (v.getId() == register.getId()) {
				final Intent intent = new Intent();
				intent.setClass(Main.this, Register.class);
				startActivityForResult(intent, 0);
			}
		}
	};
	
	/**
	 * Confirm dismisses the dialog and finishes this activity; cancel only dismisses it.
	 */
	private void myquit() {
		// 创建退出对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要退出吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
				Main.this.finish();
			}
		});
	builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	builder.create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first down event of a back press opens the dialog; repeats from holding the key
		// are ignored, so one press shows one dialog.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			myquit();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Hands each touch on the activity to the gesture detector, whose listener below switches
		// tabs on flings.
		return gestureDetector.onTouchEvent(event);
	}
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Example: a drag from x=300 to x=150 gives distanceX = -150, past the 80 threshold;
			// with velocityX = -500, beyond 300 in magnitude, the negative sign moves to the next
			// tab, e.g. 0 to 1. A rightward fling moves back. Tabs 0 and 2 are the ends, so flings
			// past them change nothing, and vertical motion is ignored.
			int distanceX = (int) (e2.getX() - e1.getX());
			if (Math.abs(distanceX) > MAJOR_MOVE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				if (velocityX < 0) {
					if (tabHost.getCurrentTab()<2) {
						tabHost.setCurrentTab(tabHost.getCurrentTab() + 1);
					}
				} else {
					if (tabHost.getCurrentTab()>0) {
						tabHost.setCurrentTab(tabHost.getCurrentTab() - 1);
					}
				}
			}
			// Returns false in every case, so the fling is never reported as consumed.
			return false;
		}
	}

	@Override
	protected void onResume() {
		// Clears every password field whenever the activity comes back to the front, e.g.
		// returning from Traffic or Register, while the user names stay.
		super.onResume();
		loginpwdET1.setText("");
		loginpwdET2.setText("");
		loginpwdET3.setText("");
	}
	/**
	 * Login buttons of the government, enterprise and generic forms, assigned in prepareAll.
	 */
	Button login1;
	Button login2;
	Button login3;
}
