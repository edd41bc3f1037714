/*
 * Single-form login screen: the login button checks that the trimmed user name and password are
 * non-empty and runs UserLoginService with type 3. On success it stores the user name under
 * loginuser in the HIS_LOG preferences, saves the current user and opens Traffic. The saved name
 * prefills the form the next time initElement runs, and the register button opens Register.
 */
package cn.org.garrorel.xxt.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.org.garrorel.xxt.R;
import cn.org.garrorel.xxt.service.UserLoginService;
import cn.org.garrorel.xxt.utils.AlertUtils;
import cn.org.garrorel.xxt.utils.UserUtils;

public class SingleMain extends AbsActivityWithTitle {

	Button login;
	Button register;
	SharedPreferences sp;
	EditText loginuser;
	EditText loginpwd;

	@Override
	void prepareAll(Bundle savedInstanceState) {
		setContentView(R.layout.single_main);
		initElement();
	}
	
	private void initElement(){
		sp = getSharedPreferences("HIS_LOG", Context.MODE_PRIVATE);
		loginuser = (EditText) findViewById(R.id.loginName);
		loginpwd = (EditText) findViewById(R.id.loginPwd);
		
		login = (Button) findViewById(R.id.loginButton);
		login.setOnClickListener(listener);
		
		register = (Button) findViewById(R.id.registerButton);
		register.setOnClickListener(listener);
		
		// Reads the key written by the login callback, so the field stays empty until a login has
		// succeeded.
		loginuser.setText(sp.getString("loginuser", ""));
	}

	View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			
			//通用版的点击事件响应
			if (v == login) {
				final String username = loginuser.getText().toString().trim();
				final String pwd = loginpwd.getText().toString().trim();
				if(!"".equals(username)&&!"".equals(pwd)){
					// Type 3 matches the generic form in Main, and success leads to the same
					// saving and Traffic screen.
					UserLoginService uls = new UserLoginService(SingleMain.this, 3, username, pwd, new UserLoginService.Callback(){
						@Override
						public void execute(Context ctx,boolean result) {
							if(result==true){
								sp.edit().putString("loginuser", username).commit();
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
					AlertUtils.alert("请输入完整的用户名和密码", SingleMain.this);
				}
			}
			//注册按钮的点击事件响应
			if (v == register) {
				final Intent intent = new Intent();
				intent.setClass(SingleMain.this, Register.class);
				startActivityForResult(intent, 0);
			}
		}
	};
}
