/*
 * Holds a condensed flight entry of three strings, number, company and status, and sends it
 * through Parcel with the same field order on write and read.
 */
package cn.org.garrorel.xxt.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AirInfoSimple implements Parcelable{
	/**
	 * airNumber 航班号
	 * airCompany 航空公司
	 * status 当前状态
	 */
	private String airNumber;
	private String airCompany;
	private String status;
	
	public String getAirNumber() {
		return airNumber;
	}
	public void setAirNumber(String airNumber) {
		this.airNumber = airNumber;
	}
	public String getAirCompany() {
		return airCompany;
	}
	public void setAirCompany(String airCompany) {
		this.airCompany = airCompany;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public static Parcelable.Creator<AirInfoSimple> getCREATOR() {
		return CREATOR;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The three strings go out in declaration order, and createFromParcel reads them back in
		// that same order. Swapping any two lines on one side silently swaps the values, for
		// example putting the company into airNumber.
		dest.writeString(airNumber);
		dest.writeString(airCompany);
		dest.writeString(status);
	}
	public static final Parcelable.Creator<AirInfoSimple> CREATOR = new Parcelable.Creator<AirInfoSimple>() {

		@Override
		public AirInfoSimple createFromParcel(Parcel source) {
			AirInfoSimple info=new AirInfoSimple();
			info.airNumber=source.readString();
			info.airCompany=source.readString();
			info.status=source.readString();
			return info;
		}

		@Override
		public AirInfoSimple[] newArray(int size) {
			return new AirInfoSimple[size];
		}
		
	};
}
