/*
 * Registers a user through a SOAP call made off the UI thread. The constructor puts account,
 * cellphone and password into a map and prepares a progress dialog. onPreExecute shows the dialog,
 * doInBackground sends the map through RemoteService.remoteCall, and onPostExecute dismisses the
 * dialog and reports the result. A null result only raises a connection alert and never calls
 * back, a result carrying errMsg calls back with false, and any other result calls back with true.
 */
package cn.org.garrorel.xxt.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import cn.org.garrorel.xxt.utils.AlertUtils;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class UserRegisterService extends AsyncTask<Object, Integer, SoapObject>{

	static final String NAMESPACE = "http://tempuri.org/";
	static final String URL = "http://usermanager.service.example/usermanager/UserManager.asmx";
	static final String METHOD = "UserRegister";
	
	Map<String, Object> params;
	ProgressDialog pd;
	Context ctx;
	Callback callback;
	
	public UserRegisterService(Context ctx,
			String username,
			String pwd,
			String mobilePhone,
			Callback callback) {
		pd = new ProgressDialog(ctx);
        pd.setTitle("请稍后"); 
        pd.setMessage("服务请求中..");  
        pd.setIndeterminate(true);
        this.ctx = ctx;
		params = new HashMap<String, Object>();
		params.put("account", username);
		params.put("cellphone", mobilePhone);
		params.put("password", pwd);
		this.callback = callback;
	}


	@Override
	protected void onPreExecute() {
		pd.show();
	}


	@Override
	protected void onPostExecute(SoapObject result) {
		pd.dismiss();
		if (result == null) {
			AlertUtils.alert("服务连接异常，请检查网络设置！", ctx);
		}
		else if (result.hasProperty("errMsg")) {
			String msg = result.getProperty("errMsg").toString();
			AlertUtils.alert(msg, ctx);
			callback.execute(ctx, false);
		}
		else {
			callback.execute(ctx, true);
		}
	}


	@Override
	protected SoapObject doInBackground(Object... inparams) {
		// The varargs given to execute are ignored, so only the map built in the constructor is
		// sent.
		return RemoteService.remoteCall(URL, NAMESPACE, METHOD, params);
	}

	public static interface Callback {
		void execute(Context ctx, boolean isSucc);
	}
}
