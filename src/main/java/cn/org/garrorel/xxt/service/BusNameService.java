/*
 * Looks up bus route names for a given text over SOAP in the background and hands them to a
 * caller-supplied callback on the UI thread. The constructor prepares the progress dialog and the
 * single routeName parameter. onPreExecute shows the dialog, doInBackground runs the blocking
 * remote call, and onPostExecute dismisses the dialog and then either shows an alert or turns the
 * reply into a list of strings. A null or empty reply only produces an alert, so the callback is
 * never called in those cases.
 */
package cn.org.garrorel.xxt.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import cn.org.garrorel.xxt.R;
import cn.org.garrorel.xxt.utils.AlertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

// 公交线路名称查询
public class BusNameService extends AsyncTask<Object, Integer, SoapObject> {
	final static String URL = "http://vsp.transit-info.example/TaxiInterface/BusService.asmx";
	final static String NAMESPACE = "http://GCI.VSP.Bus/";
	final static String METHOD = "getRouteName";
	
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

		// Null means RemoteService.remoteCall caught an exception, so a connection alert is shown
		// and the callback is skipped.
		if (result == null) {
			AlertUtils.alert("服务连接异常，请检查网络设置！", ctx);
		} else {
			if (result.getPropertyCount() == 0) {
				AlertUtils.alert("未找到相关公交信息！", ctx);
				return;
			}
			List<String> names = new ArrayList<String>();

			// Only the first child is read, and each of its properties becomes one name via
			// toString, so a child with three properties yields a three-element list.
			SoapObject line = (SoapObject) result.getProperty(0);
			for (int i = 0; i < line.getPropertyCount(); i++) {
				names.add(line.getProperty(i).toString());
			}
			callback.execute(ctx, names);
		}
	}

	@Override
	protected SoapObject doInBackground(Object... inparams) {
		return RemoteService.remoteCall(URL, NAMESPACE, METHOD, params);
	}

	public BusNameService(Context ctx, String busName, Callback callback) {
		pd = new ProgressDialog(ctx);
		pd.setTitle("行讯通");
		pd.setIcon(R.drawable.icon);
		pd.setMessage("服务请求中..");
		pd.setIndeterminate(true);

		this.ctx = ctx;
		params = new HashMap<String, Object>();
		params.put("routeName", busName);

		this.callback = callback;
	}

	public interface Callback {
		public void execute(Context ctx, List<String> names);
	}
}
