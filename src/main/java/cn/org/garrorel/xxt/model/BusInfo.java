/*
 * Holds one bus departure as eleven strings, covering line, stations, time, type, seats, price and
 * station codes, and passes it between Android components through Parcelable. writeToParcel emits
 * the fields in declaration order, and the CREATOR's createFromParcel rebuilds a new BusInfo by
 * reading them in that identical order. A field change must be mirrored in both methods at the
 * same position. No values are parsed or validated.
 */
package cn.org.garrorel.xxt.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BusInfo implements Parcelable{

	private String lineNum;
	private String lineName;
	private String startStation;
	private String endStation;
	private String leaveTime;
	private String busType;
	/**
	 * Seat counts and price are strings, so arithmetic such as sold seats equal to totalSeatCount
	 * minus remainSeatCount needs parsing by the caller. The class never checks that
	 * remainSeatCount stays at or below totalSeatCount.
	 */
	private String totalSeatCount;
	private String remainSeatCount;
	private String price;
	private String startStationCode;
	private String endStationCode;
	
	public String getLineNum() {
		return lineNum;
	}
	public void setLineNum(String lineNum) {
		this.lineNum = lineNum;
	}
	public String getLineName() {
		return lineName;
	}
	public void setLineName(String lineName) {
		this.lineName = lineName;
	}
	public String getStartStation() {
		return startStation;
	}
	public void setStartStation(String startStation) {
		this.startStation = startStation;
	}
	public String getEndStation() {
		return endStation;
	}
	public void setEndStation(String endStation) {
		this.endStation = endStation;
	}
	public String getLeaveTime() {
		return leaveTime;
	}
	public void setLeaveTime(String leaveTime) {
		this.leaveTime = leaveTime;
	}
	public String getBusType() {
		return busType;
	}
	public void setBusType(String busType) {
		this.busType = busType;
	}
	public String getTotalSeatCount() {
		return totalSeatCount;
	}
	public void setTotalSeatCount(String totalSeatCount) {
		this.totalSeatCount = totalSeatCount;
	}
	public String getRemainSeatCount() {
		return remainSeatCount;
	}
	public void setRemainSeatCount(String remainSeatCount) {
		this.remainSeatCount = remainSeatCount;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getStartStationCode() {
		return startStationCode;
	}
	public void setStartStationCode(String startStationCode) {
		this.startStationCode = startStationCode;
	}
	public String getEndStationCode() {
		return endStationCode;
	}
	public void setEndStationCode(String endStationCode) {
		this.endStationCode = endStationCode;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the parcel layout. For example, writing price before busType here without
		// the same swap in createFromParcel would load the price into busType.
		dest.writeString(lineNum);
		dest.writeString(lineName);
		dest.writeString(startStation);
		dest.writeString(endStation);
		dest.writeString(leaveTime);
		dest.writeString(busType);
		dest.writeString(totalSeatCount);
		dest.writeString(remainSeatCount);
		dest.writeString(price);
		dest.writeString(startStationCode);
		dest.writeString(endStationCode);
	}
	/**
	 * Gives method access to the same static CREATOR instance declared below.
	 */
	public static  Parcelable.Creator<BusInfo> getCREATOR() {
		return CREATOR;
	}
	public static final Parcelable.Creator<BusInfo> CREATOR=new Parcelable.Creator<BusInfo>() {
		
		@Override
		public BusInfo createFromParcel(Parcel source) {
			// Starts from the no-argument constructor and fills the private fields directly, which
			// the nested anonymous class is allowed to do.
			BusInfo model=new BusInfo();
			model.lineNum=source.readString();
			model.lineName=source.readString();
			model.startStation=source.readString();
			model.endStation=source.readString();
			model.leaveTime=source.readString();
			model.busType=source.readString();
			model.totalSeatCount=source.readString();
			model.remainSeatCount=source.readString();
			model.price=source.readString();
			model.startStationCode=source.readString();
			model.endStationCode=source.readString();
			return model;
		}
		
		@Override
		public BusInfo[] newArray(int size) {
			return new BusInfo[size];
		}
	};
}
