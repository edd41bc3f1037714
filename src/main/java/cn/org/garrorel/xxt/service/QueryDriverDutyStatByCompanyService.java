/*
 * Fetches taxi duty statistics for the logged-in account's company via SOAP, authenticated by user
 * id and password, and passes a DriverStatVO to a callback. The constructor builds the dialog and
 * the userid and psw parameters, doInBackground blocks on the call, and onPostExecute parses the
 * reply on the UI thread. A null reply, an empty reply or a real error message ends in an alert
 * without a callback. An answer with no statistics record reaches the callback as null.
 */
package cn.org.garrorel.xxt.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import cn.org.garrorel.xxt.utils.AlertUtils;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

//的哥考勤查询
public class QueryDriverDutyStatByCompanyService extends AsyncTask<Object, Integer, SoapObject> {
	final static String URL = "http://vsp.transit-info.example/TaxiInterface/TaxiService.asmx";
	final static String NAMESPACE = "http://GCI.VSP.Taxi/";
	final static String METHOD = "QueryDriverDutyStatByCompany";
	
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
				AlertUtils.alert("未找到相关考勤信息！", ctx);
				return;
			}
			
			// An errMsg whose text is anyType{} is treated as no error; any other text is shown to
			// the user and parsing stops.
			if (result.hasProperty("errMsg") && !"anyType{}".equals(result.getProperty("errMsg").toString())) {
				AlertUtils.alert(result.getProperty("errMsg").toString(), ctx);
				return;
			}
			
			DriverStatVO dsvo = null;
			SoapObject driverStat;
			// Only the first record inside the first child is read, and any further records are
			// ignored.
			SoapObject result1 =(SoapObject) result.getProperty(0);
			// 查询正常返回
			if (result1.getPropertyCount() > 0) {
				driverStat = (SoapObject) result1.getProperty(0);
				dsvo = new DriverStatVO();
				dsvo.setCompany(driverStat.getProperty("Company").toString());
				
				// The counts arrive as text and are parsed with Integer.parseInt, so a non-numeric
				// value throws NumberFormatException here on the UI thread.
				String OnDutyCount = driverStat.getProperty("OnDutyCount").toString();
				dsvo.setOnDutyCount(Integer.parseInt(OnDutyCount));
				String OffDutyCount = driverStat.getProperty("OffDutyCount").toString();
				dsvo.setOffDutyCount(Integer.parseInt(OffDutyCount));
				String TaxiCount = driverStat.getProperty("TaxiCount").toString();
				dsvo.setTaxiCount(Integer.parseInt(TaxiCount));
				String type = driverStat.getProperty("CompanyType").toString();
				dsvo.setCompanyType(Integer.parseInt(type));
			}
			
			// dsvo stays null when the first child has no properties, so the callback must accept
			// null.
			callback.execute(ctx, dsvo);
		}
	}

	
	@Override
	protected SoapObject doInBackground(Object... inparams) {
		return RemoteService.remoteCall(URL, NAMESPACE, METHOD, params);
	}
	
	public QueryDriverDutyStatByCompanyService(Context ctx, String userid, String pwd, Callback callback) {
		pd = new ProgressDialog(ctx);
		pd.setTitle("请稍后");
		pd.setMessage("服务请求中..");
		pd.setIndeterminate(true);

		this.ctx = ctx;
		params = new HashMap<String, Object>();
		params.put("userid", userid);
		params.put("psw", pwd);

		this.callback = callback;
	}

	public interface Callback {
		public void execute(Context ctx, DriverStatVO dsvo);
	}
}
