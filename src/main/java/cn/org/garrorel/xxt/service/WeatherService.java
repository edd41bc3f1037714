/*
 * Looks up a city's weather with one SOAP 1.1 call and turns the response into four strings:
 * property 5 as given, the second space-separated token of property 6, property 7 as given, and
 * property 8 cut at its first dot. getWeather builds and sends the request, then passes the
 * response object to parseWeather. Any exception on that path is printed, and the method returns
 * null.
 */
package cn.org.garrorel.xxt.service;

import java.io.UnsupportedEncodingException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WeatherService {
	
	private static final String NAMESPACE = "http://WebXml.com.cn/";
	private static final String METHOD_NAME = "getWeatherbyCityName";
	
	private static String URL = "http://www.webxml.com.cn/webservices/weatherwebservice.asmx";
	private static String SOAP_ACTION = "http://WebXml.com.cn/getWeatherbyCityName";
	private SoapObject detail;
	@SuppressWarnings("unused")
	private String weatherToday;
		
	public String[] getWeather(String cityName){
		
		String re[] = null;
		
		try {
			SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
			rpc.addProperty("theCityName", cityName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.bodyOut = rpc;
			// Marks the envelope for a .NET endpoint, which is what the .asmx URL serves.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(rpc);
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			ht.call(SOAP_ACTION, envelope);
			detail = (SoapObject) envelope.getResponse();
			re = parseWeather(detail);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return re;
	}

	private String[] parseWeather(SoapObject detail) throws UnsupportedEncodingException {
		
		String date = detail.getProperty(6).toString();
		String weather = date.split(" ")[1];
		
		String temperature =  detail.getProperty(5).toString();
		String wind =  detail.getProperty(7).toString();
		String weatherType = detail.getProperty(8).toString();
		// If property 8 has no dot, indexOf gives -1 and substring throws, which getWeather
		// catches and turns into null.
		int index = weatherType.indexOf(".");
		weatherType = weatherType.substring(0,index);
		
		String re[] = new String[4];
		re[0] = temperature;
		re[1] = weather;
		re[2] = wind;
		re[3] = weatherType;
		
		return re;
	}
}
