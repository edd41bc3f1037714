// Stand-in for the outside ksoap2 library, written for this project (no registry serves it).
// Holds the request and the parsed answer for HttpTransportSE.
// Used by xxt/service/RemoteService and WeatherService.
package org.ksoap2.serialization;

public class SoapSerializationEnvelope {
	public boolean dotNet;
	public Object bodyOut;
	public Object bodyIn;

	// Only SOAP 1.1 (SoapEnvelope.VER11) is written, so the version is not kept.
	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	// The first property of the answer, e.g. the <methodResult> inside <methodResponse>.
	public Object getResponse() {
		// With several properties ksoap2 returns a Vector of them all, while this stub returns
		// only the first.
		if (bodyIn instanceof SoapObject && ((SoapObject) bodyIn).getPropertyCount() > 0) {
			return ((SoapObject) bodyIn).getProperty(0);
		}
		return null;
	}
}
