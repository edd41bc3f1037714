/*
 * Static helpers that call remote SOAP services through ksoap2 and fetch pages over plain HTTP
 * GET. userLogin and userRegister put their arguments into a parameter map, send it through
 * remoteCall to the user-manager endpoint, and turn the reply into a boolean or a status string,
 * showing alerts on the given Context. remoteCall catches every transport failure and returns
 * null, and both user methods treat that null as a connection error. remoteCallCoachBus instead
 * rethrows failures as an Exception carrying a user-facing message. httpCall returns a fetched
 * response body as one string.
 */
package cn.org.garrorel.xxt.service;

import android.content.Context;

import cn.org.garrorel.xxt.utils.AlertUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class RemoteService {
	static final String TAXI_URL = "http://vsp.transit-info.example/TaxiInterface/TaxiService.asmx";
	static final String TAXI_NAMESPACE = "http://GCI.VSP.Taxi/";
	static final String BUS_URL = "http://vsp.transit-info.example/TaxiInterface/BusService.asmx";
	static final String BUS_NAMESPACE = "http://GCI.VSP.Bus/";
	static final String USER_URL = "http://vsp.transit-info.example/usermanager/UserManager.asmx";
	static final String USER_NAMESPACE = "http://tempuri.org/";

	// 空铁 start
	public static final String AIR_TRAIN_URL = System.getProperty("xxt.airTrainUrl",
			"http://203.0.113.169/ZYZHDatapublish/DataQueryService.aspx?");
	public static final String agentNo = "1002";
	public static final String ownerdepot = "0000";
	public static final String hashSource = "HASH_SOURCE_PLACEHOLDER";
	public static final String strTime = "";

	// 空铁 end

	// 长途 start
	public static String COACH_BUS_URL = "http://vsp.transit-info.example/taxiInterface/booktickets.asmx";
	public static final String COACH_BUS_NAMESPACE = "www.96900.com.cn/";
	public static String COACH_BUS_SOAP_ACTION = "http://192.168.101.35/taxiInterface/QuerySchemeInfo";
	public static final String COACH_BUS_METHOD_NAME = "QuerySchemeInfo";
	public static String COACH_BUS_SOAP_ACTION2 = "http://192.168.101.35/taxiInterface/GetSeats";
	public static final String COACH_BUS_METHOD_NAME2 = "GetSeats";
	// 长途 end

	// 停车场 start
	public static String PARK_URL = "http://203.0.113.163:8001/ParkingExternalService.asmx";
	public static final String PARK_NAMESPACE = "http://Parking.InterfaceService/";
	public static String PARK_SOAP_ACTION = "http://Parking.InterfaceService/SearchParkInfo";
	public static final String PARK_METHOD_NAME = "SearchParkInfo";
	// 停车场 end

	public static boolean userLogin(Context ctx, int categoryID, String account,
			String password) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("categoryID", categoryID);
		params.put("account", account);
		params.put("password", password);

		boolean rt;
		SoapObject result = remoteCall(USER_URL, USER_NAMESPACE, "UserLogin",
				params);
		// A null result means remoteCall caught an exception, so no reply was read.
		if (result == null) {
			AlertUtils.alert("服务连接异常，请检查网络设置！", ctx);
			rt = false;
		} else if (result.hasProperty("errMsg")) {
			String msg = result.getProperty("errMsg").toString();
			AlertUtils.alert(msg, ctx);
			rt = false;
		} else {
			rt = true;
		}
		return rt;
	}

	public static String userRegister(Context ctx, String username, String pwd,
			String mobilePhone) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("account", username);
		params.put("cellphone", mobilePhone);
		params.put("password", pwd);

		String rt;
		SoapObject result = remoteCall(USER_URL, USER_NAMESPACE, "UserRegister",
				params);
		if (result == null) {
			AlertUtils.alert("服务连接异常，请检查网络设置！", ctx);
			// "3" is returned for a connection failure; otherwise the value comes from the reply.
			rt = "3";
		} else {
			// The error text is shown, but UserRegisterResult is still read and returned, so the
			// caller decides from that value.
			if (result.hasProperty("errMsg")) {
				String msg = result.getProperty("errMsg").toString();
				AlertUtils.alert(msg, ctx);
			}
			rt = result.getProperty("UserRegisterResult").toString();
		}
		return rt;
	}

	public static SoapObject remoteCall(String URL, String NAMESPACE,
			String METHOD, Map<String, Object> params) {
		String SOAP_ACTION = NAMESPACE + METHOD;

		SoapObject rpc = new SoapObject(NAMESPACE, METHOD);
		if (params != null) {
			// Properties are added in HashMap iteration order, not in the order the callers put
			// them.
			for (String key : params.keySet()) {
				rpc.addProperty(key, params.get(key));
			}
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// dotNet makes ksoap2 encode the request in the style ASMX services expect.
		envelope.dotNet = true;
		envelope.bodyOut = rpc;
		envelope.setOutputSoapObject(rpc);

		HttpTransportSE ht = new HttpTransportSE(URL);
		// Any exception in the call or in the cast of bodyIn is swallowed after its stack trace is
		// printed, leaving null as the only failure signal.
		try {
			ht.call(SOAP_ACTION, envelope);
			return (SoapObject) envelope.bodyIn;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static SoapObject remoteCallCoachBus(String url, String namespace,
			String method, Map<String, String> params) throws Exception {
		String soapAction = namespace + method;
		SoapObject rpc = new SoapObject("www.96900.com.cn", method);
		if (params != null) {
			for (String key : params.keySet()) {
				rpc.addProperty(key, params.get(key));
			}
		}

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.bodyOut = rpc;
		envelope.setOutputSoapObject(rpc);
		try {
			HttpTransportSE ht = new HttpTransportSE(url);
			ht.call(soapAction, envelope);
			return (SoapObject) envelope.bodyIn;
		} catch (Exception e) {
			// The original exception is dropped; callers see only this message.
			throw new Exception("服务连接异常，请检查网络设置！");
		}
	}

	/**
	 * 空铁网站请求
	 */
	public static String httpCall(String url) throws Exception {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet request = new HttpGet(url);
		HttpResponse response = httpClient.execute(request);
		Header header[] = response.getAllHeaders();
		HashMap<String, String> hm = new HashMap<String, String>();
		for (int i = 0; i < header.length; i++) {
			hm.put(header[i].getName(), header[i].getValue());
		}
		HttpEntity entity = response.getEntity();
		InputStream is = entity.getContent();
		// The reader decodes with the platform default charset.
		BufferedReader in = new BufferedReader(new InputStreamReader(is));
		StringBuffer s = new StringBuffer("");
		String str = "";
		try {
			// readLine strips line terminators, so the body's lines are joined with no separator.
			while ((str = in.readLine()) != null) {
				s.append(str);
			}
		} finally {
			// Runs even if reading fails, shutting the client down before the reader is closed.
			httpClient.getConnectionManager().shutdown();
			in.close();
		}
		return s.toString();
	}

}
