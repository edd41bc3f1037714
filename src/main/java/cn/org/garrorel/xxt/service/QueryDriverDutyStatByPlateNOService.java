/*
 * Looks up the driver and duty details for one taxi plate via SOAP, using the account's user id
 * and password, and passes a DriverTaxiVO to a callback. It follows the same dialog and
 * background-call lifecycle as the company query. Its error handling is stricter: the reply is
 * parsed only when it carries an errMsg whose text is anyType{}.
 */
package cn.org.garrorel.xxt.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import cn.org.garrorel.xxt.utils.AlertUtils;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

//的哥信息查询
public class QueryDriverDutyStatByPlateNOService extends AsyncTask<Object, Integer, SoapObject> {
	final static String URL = "http://vsp.transit-info.example/TaxiInterface/TaxiService.asmx";
	final static String NAMESPACE = "http://GCI.VSP.Taxi/";
	final static String METHOD = "QueryDriverDutyInfoByPlateNo";
	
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
		
		// This starts true, so a reply with no errMsg property is left unparsed; only an errMsg
		// equal to anyType{} clears it.
		boolean hasException = true;
		DriverTaxiVO taxiVo = null;
		if (result == null) {
			AlertUtils.alert("服务连接异常，请检查网络设置！", ctx);
		} else {
			if (result.getPropertyCount() == 0) {
				AlertUtils.alert("未找到相关考勤信息！", ctx);
				return;
			}
			
			if (result.hasProperty("errMsg")) {
				String msg = result.getProperty("errMsg").toString();
				if (!"anyType{}".equals(msg)) {
					AlertUtils.alert(msg, ctx);
				} else {
					hasException = false;
				}
			}
			
			if (!hasException) {
				// The fields are read directly from the first child rather than from a record
				// nested inside it, and each property is converted with toString.
				SoapObject result1 =(SoapObject) result.getProperty(0);
				// 查询正常返回
				if (result1.getPropertyCount() > 0) {
					taxiVo = new DriverTaxiVO();
					taxiVo.setCompany(result1.getProperty("Company").toString());
					taxiVo.setPlateNo(result1.getProperty("PlateNo").toString());
					taxiVo.setDutyType(result1.getProperty("DutyType").toString());
					taxiVo.setDriverName(result1.getProperty("DriverName").toString());
					taxiVo.setQualification(result1.getProperty("Qualification").toString());
					taxiVo.setDutyTime(result1.getProperty("DutyTime").toString());
				}
				
			}
			
			// This is reached for every non-empty reply, including after an error alert, so taxiVo
			// is null whenever parsing was skipped or the first child was empty.
			callback.execute(ctx, taxiVo);
		}
	}

	
	@Override
	protected SoapObject doInBackground(Object... inparams) {
		return RemoteService.remoteCall(URL, NAMESPACE, METHOD, params);
	}
	
	public QueryDriverDutyStatByPlateNOService(Context ctx, String userid, String pwd, String plateNo, Callback callback) {
		pd = new ProgressDialog(ctx);
		pd.setTitle("请稍后");
		pd.setMessage("服务请求中..");
		pd.setIndeterminate(true);

		this.ctx = ctx;
		params = new HashMap<String, Object>();
		params.put("userid", userid);
		params.put("psw", pwd);
		params.put("plateNo", plateNo);

		this.callback = callback;
	}

	public interface Callback {
		public void execute(Context ctx, DriverTaxiVO taxiVo);
	}
}
