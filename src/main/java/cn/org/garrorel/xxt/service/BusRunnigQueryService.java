/*
 * Fetches the buses currently running on a named route over SOAP and converts the reply into one
 * RunnigBusVO per entry for a callback. It has the same lifecycle as the other AsyncTask services.
 * The constructor prepares the dialog and the routeName parameter, doInBackground makes the
 * blocking call, and onPostExecute dismisses the dialog and parses the reply on the UI thread. A
 * null reply and an empty reply both end in an alert without any callback.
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

public class BusRunnigQueryService extends AsyncTask<Object, Integer, SoapObject> {
	final static String URL = "http://vsp.transit-info.example/TaxiInterface/BusService.asmx";
	final static String NAMESPACE = "http://GCI.VSP.Bus/";
	final static String METHOD = "getRouteRunningBus";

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

			if (result.getPropertyCount() == 0) {
				AlertUtils.alert("未找到相关公交信息！", ctx);
				return;
			}
			
			List<RunnigBusVO> runnings = new ArrayList<RunnigBusVO>();
			// The route data sits under the first child, and each of that child's children becomes
			// one RunnigBusVO.
			SoapObject line = (SoapObject) result.getProperty(0);
			for (int i = 0; i < line.getPropertyCount(); i++) {
				RunnigBusVO vo = new RunnigBusVO();
				SoapObject po = (SoapObject) line.getProperty(i);
				// direction is read as a required field, while firstTime and latestTime below are
				// stored as null whenever the lookup yields null.
				vo.setDirection(po.getProperty("direction").toString());
				
				Object accessProperty = po.getProperty("firstTime");
				vo.setFirstTime(accessProperty == null ? null : accessProperty.toString());
				accessProperty = po.getProperty("latestTime");
				vo.setLatestTime(accessProperty == null ? null : accessProperty.toString());
				
				// busStopRunningBuses holds one child per stop, and each stop's busStopName and
				// busCount are passed as strings to addStop in reply order.
				SoapObject stops = (SoapObject) po.getProperty("busStopRunningBuses");
				for (int j = 0; j < stops.getPropertyCount(); j++) {
					SoapObject stop = (SoapObject) stops.getProperty(j);
					vo.addStop(stop.getProperty("busStopName").toString(), stop.getProperty("busCount").toString());
				}
				
				runnings.add(vo);
			}
			
			// The list passed on may be empty when the first child has no properties, because only
			// an empty top-level reply triggers the alert.
			callback.execute(ctx, runnings);
		}
	}

	@Override
	protected SoapObject doInBackground(Object... inparams) {
		return RemoteService.remoteCall(URL, NAMESPACE, METHOD, params);
	}

	public BusRunnigQueryService(Context ctx, String busName, Callback callback) {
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
		public void execute(Context ctx, List<RunnigBusVO> runnings);
	}
}
