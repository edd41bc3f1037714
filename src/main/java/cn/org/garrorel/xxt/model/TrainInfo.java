/*
 * Holds one train movement record as eleven strings, covering train number, current station,
 * endpoints, planned, expected and actual departure and arrival times, and InTime, and carries it
 * between Android components through Parcelable. writeToParcel emits the fields in declaration
 * order, and createFromParcel reads them in that same order into a new instance. The two sequences
 * must stay aligned, or later fields receive neighbouring values. Times are kept as raw text and
 * never parsed here.
 */
package cn.org.garrorel.xxt.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TrainInfo implements Parcelable {

	/**
	 * TrainNO 火车编号
	 * StationName 当前车站
	 * FromStat 火车起始站
	 * ToStat 火车终点站
	 * StrExpectTime 预计发车时间
	 * StrPlanTime 计划发车时间
	 * StrActulTime 实际发车时间
	 * EndExpectTime 预计到达时间
	 * EndPlanTime 计划到达时间
	 * EndActulTime 实际到达时间
	 * InTime 入库时间
	 */
	private String TrainNO;
	private String StationName;
	private String FromStat;
	private String ToStat;
	/**
	 * The six departure and arrival times are strings, so working out lateness, for example
	 * StrActulTime against StrPlanTime, is left to the caller after parsing.
	 */
	private String StrExpectTime;
	private String StrPlanTime;
	private String StrActulTime;
	private String EndExpectTime;
	private String EndPlanTime;
	private String EndActulTime;
	private String InTime;

	public String getTrainNO() {
		return TrainNO;
	}

	public void setTrainNO(String trainNO) {
		TrainNO = trainNO;
	}

	public String getStationName() {
		return StationName;
	}

	public void setStationName(String stationName) {
		StationName = stationName;
	}

	public String getFromStat() {
		return FromStat;
	}

	public void setFromStat(String fromStat) {
		FromStat = fromStat;
	}

	public String getToStat() {
		return ToStat;
	}

	public void setToStat(String toStat) {
		ToStat = toStat;
	}

	public String getStrExpectTime() {
		return StrExpectTime;
	}

	public void setStrExpectTime(String strExpectTime) {
		StrExpectTime = strExpectTime;
	}

	public String getStrPlanTime() {
		return StrPlanTime;
	}

	public void setStrPlanTime(String strPlanTime) {
		StrPlanTime = strPlanTime;
	}

	public String getEndExpectTime() {
		return EndExpectTime;
	}

	public void setEndExpectTime(String endExpectTime) {
		EndExpectTime = endExpectTime;
	}

	public String getEndPlanTime() {
		return EndPlanTime;
	}

	public void setEndPlanTime(String endPlanTime) {
		EndPlanTime = endPlanTime;
	}

	public String getEndActulTime() {
		return EndActulTime;
	}

	public void setEndActulTime(String endActulTime) {
		EndActulTime = endActulTime;
	}

	public String getInTime() {
		return InTime;
	}

	public void setInTime(String inTime) {
		InTime = inTime;
	}

	/**
	 * This accessor pair comes last among the getters and setters, but parceling still follows
	 * field declaration order, where StrActulTime sits between StrPlanTime and EndExpectTime.
	 */
	public String getStrActulTime() {
		return StrActulTime;
	}

	public void setStrActulTime(String strActulTime) {
		StrActulTime = strActulTime;
	}

	/**
	 * Returns the same static CREATOR instance as the public field.
	 */
	public static Parcelable.Creator<TrainInfo> getCREATOR() {
		return CREATOR;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This sequence is the parcel layout that createFromParcel mirrors. Null strings
		// round-trip as null through Android's writeString and readString.
		dest.writeString(TrainNO);
		dest.writeString(StationName);
		dest.writeString(FromStat);
		dest.writeString(ToStat);
		dest.writeString(StrExpectTime);
		dest.writeString(StrPlanTime);
		dest.writeString(StrActulTime);
		dest.writeString(EndExpectTime);
		dest.writeString(EndPlanTime);
		dest.writeString(EndActulTime);
		dest.writeString(InTime);
	}

	public static final Parcelable.Creator<TrainInfo> CREATOR = new Parcelable.Creator<TrainInfo>() {

		@Override
		public TrainInfo createFromParcel(Parcel source) {
			// Fields are assigned directly rather than through setters, which the nested anonymous
			// Creator may do with private members.
			TrainInfo model = new TrainInfo();
			model.TrainNO = source.readString();
			model.StationName = source.readString();
			model.FromStat = source.readString();
			model.ToStat = source.readString();
			model.StrExpectTime = source.readString();
			model.StrPlanTime = source.readString();
			model.StrActulTime = source.readString();
			model.EndExpectTime = source.readString();
			model.EndPlanTime = source.readString();
			model.EndActulTime = source.readString();
			model.InTime = source.readString();
			return model;
		}

		@Override
		public TrainInfo[] newArray(int size) {
			// The returned array has every slot null until Parcel fills it while reading a typed
			// array.
			return new TrainInfo[size];
		}
	};
}
