/*
 * Runs the user login SOAP call in the background while a progress dialog is shown, and reports
 * the outcome to a callback as a boolean. The constructor sets the categoryID, account and
 * password parameters, and doInBackground sends them through RemoteService.remoteCall.
 * onPostExecute alerts on a null reply without calling back.
 */
package cn.org.garrorel.xxt.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import cn.org.garrorel.xxt.utils.AlertUtils;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

// 用户登录服务
public class UserLoginService extends AsyncTask<Object, Integer, SoapObject> {
	final static String URL = "http://vsp.transit-info.example/usermanager/UserManager.asmx";
	final static String NAMESPACE = "http://tempuri.org/";
	final static String METHOD = "UserLogin";

	ProgressDialog pd;
	Context ctx;
	Map<String, Object> params;
	Callback callback;

	@Override
	protected void onPreExecute() {
		pd.show();
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		pd.dismiss();

		if (result == null) {
			AlertUtils.alert("服务连接异常，请检查网络设置！", ctx);
		} else {
			// An errMsg is shown to the user but does not stop the callback, which still receives
			// the UserLoginResult value.
			if (result.hasProperty("errMsg")) {
				String msg = result.getProperty("errMsg").toString();
				AlertUtils.alert(msg, ctx);
			}
			// Boolean.parseBoolean returns true only for the text true, in any letter case, so any
			// other value, including anyType{}, reports false.
			callback.execute(ctx, Boolean.parseBoolean(result.getProperty("UserLoginResult").toString()));
		}
	}

	@Override
	protected SoapObject doInBackground(Object... inparams) {
		return RemoteService.remoteCall(URL, NAMESPACE, METHOD, params);
	}

	public UserLoginService(Context ctx, int categoryID, String account,
			String password, Callback callback) {
		pd = new ProgressDialog(ctx);
		pd.setTitle("请稍后");
		pd.setMessage("服务请求中..");
		pd.setIndeterminate(true);

		this.ctx = ctx;
		params = new HashMap<String, Object>();
		params.put("categoryID", categoryID);
		params.put("account", account);
		params.put("password", password);

		this.callback = callback;
	}

	public interface Callback {
		public void execute(Context ctx, boolean loggedIn);
	}
}
