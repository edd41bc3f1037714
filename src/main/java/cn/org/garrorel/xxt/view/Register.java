/*
 * Registration form: prepareAll builds the view, prefills the phone field from the device's line
 * number, and sends the register button's clicks through onClick to registerValidate. Validation
 * stops at the first failing field with an alert and focus on that field. When all checks pass,
 * UserRegisterService runs, and a success alert closes this activity once it is dismissed.
 */
package cn.org.garrorel.xxt.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.org.garrorel.xxt.R;
import cn.org.garrorel.xxt.service.UserRegisterService;
import cn.org.garrorel.xxt.utils.AlertUtils;

public class Register extends AbsActivityWithTitle {
	private EditText loginNameET;
	private EditText phoneET;
	private EditText passwordET;
	private EditText confirmPwdEt;
	private Button registerBtn;

	@Override
	void prepareAll(Bundle savedInstanceState) {
		setContentView(R.layout.register);
		loginNameET = (EditText)findViewById(R.id.loginNameEditText);
		phoneET = (EditText)findViewById(R.id.phoneEditText);
		passwordET = (EditText)findViewById(R.id.loginPwdEditText);
		confirmPwdEt = (EditText)findViewById(R.id.loginConfirmPwdEditText);
		registerBtn = (Button)findViewById(R.id.registerButton);
		registerBtn.setOnClickListener(this);
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		phoneET.setText(tm.getLine1Number());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The base class sees every click first; only the register button starts validation.
		if(R.id.registerButton == v.getId())	registerValidate();
	}

	private void registerValidate() {
		String loginName = loginNameET.getText().toString();
		if(loginName == null || loginName.equals("")){
			AlertUtils.alert("用户名必须输入!", this);
			loginNameET.requestFocus();
			return;
		}
		// Trimming happens after the empty check, and only the login name is trimmed; password and
		// phone are sent as typed.
		loginName = loginName.trim();
		String phone = phoneET.getText().toString();
		if(phone == null || phone.equals("")){
			AlertUtils.alert("手机号码必须输入!", this);
			phoneET.requestFocus();
			return;
		}
		// Only the length is checked, e.g. a 9-character entry is rejected and any entry of 10 or
		// more characters passes.
		if(phone.length()<10){
			AlertUtils.alert("手机号码格式不正确！请重新输入!", this);
			phoneET.requestFocus();
			return;
		}
		String pwd = passwordET.getText().toString();
		if(pwd == null || pwd.equals("")){
			AlertUtils.alert("密码必须输入!", this);
			passwordET.requestFocus();
			return;
		}
		String cfmPwd = confirmPwdEt.getText().toString();
		if(cfmPwd == null || cfmPwd.equals("")){
			AlertUtils.alert("请再输一次密码!", this);
			confirmPwdEt.requestFocus();
			return;
		}
		// Exact comparison, so a trailing space in one field makes the passwords differ.
		if(!cfmPwd.equals(pwd)){
			AlertUtils.alert("确认密码与原密码不相同！请再输一次密码!", this);
			confirmPwdEt.requestFocus();
			return;
		}
		register(loginName,pwd,phone);
	}
	private void register(String loginName,String pwd,String phone){
		UserRegisterService registerService = new UserRegisterService(this,loginName,pwd,phone,new UserRegisterService.Callback() {
			@Override
			public void execute(Context ctx,boolean result) {
				// On a false result nothing is shown here and the activity stays open.
				if(result == true)
					AlertUtils.alert("您已经注册成功！", Register.this, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Register.this.finish();
						}
					});
			}
		});
		registerService.execute();
	}
}
