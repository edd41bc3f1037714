// Stand-in for the outside ksoap2 library, written for this project (no registry serves it).
// Only the VER11 constant is here; used by xxt/service/RemoteService and WeatherService.
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;
}
