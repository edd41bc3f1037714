/*
 * Holds one flight record as eighteen string fields and carries it across Android process or
 * component boundaries through Parcelable. The class stores every value as plain text. It does not
 * parse times, codes or flags. writeToParcel and the anonymous CREATOR form the two halves of one
 * serialization contract: the writer emits all eighteen strings in declaration order, and
 * createFromParcel reads them back in exactly that order into a fresh instance. Any field added,
 * removed or reordered must change both methods at the same position, or every later value lands
 * in the wrong field.
 */
package cn.org.garrorel.xxt.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Has only the implicit no-argument constructor, so a new instance starts with every field null
 * until a setter or the parcel reader fills it.
 */
public class AirInfo implements Parcelable{
	/**
	 * FlightID 航班ID
	 * CalSign 航班号
	 * AcfType 飞机类型
	 * FlyType 飞行类型
	 * PlanStartTime 计划起飞时间
	 * PlanArriveTime 计划到达时间
	 * ActualStartTime 实际起飞时间
	 * ActualArriveTime 实际到达时间
	 * StartCityCode 出发地代码
	 * ArriveCityCode 目的地代码
	 * IsCancel 是否取消
	 * IsDelay 是否延迟
	 * CompanyName 公司名称
	 * StartCityName 出发地名称
	 * ArriveCityName 目的地名称
	 * InTime 入库时间
	 * ExpectStartTime 预计起飞时间
	 * ExpectArriveTime 预计到达时间
	 */
	private String FlightID;
	private String CalSign;
	private String AcfType;
	private String FlyType;
	/**
	 * The plan, actual and expected times are kept as the raw strings received, so any comparison,
	 * such as deciding a delay from PlanStartTime against ActualStartTime, must parse them in the
	 * caller.
	 */
	private String PlanStartTime;
	private String PlanArriveTime;
	private String ActualStartTime;
	private String ActualArriveTime;
	private String StartCityCode;
	private String ArriveCityCode;
	/**
	 * IsCancel and IsDelay are strings rather than booleans, and no conversion happens here, so
	 * callers must compare the text value themselves.
	 */
	private String IsCancel;
	private String IsDelay;
	private String CompanyName;
	private String StartCityName;
	private String ArriveCityName;
	private String InTime;
	private String ExpectStartTime;
	private String ExpectArriveTime;

	public String getFlightID() {
		return FlightID;
	}

	public void setFlightID(String flightID) {
		FlightID = flightID;
	}

	public String getCalSign() {
		return CalSign;
	}

	public void setCalSign(String calSign) {
		CalSign = calSign;
	}

	public String getAcfType() {
		return AcfType;
	}

	public void setAcfType(String acfType) {
		AcfType = acfType;
	}

	public String getPlanStartTime() {
		return PlanStartTime;
	}

	public void setPlanStartTime(String planStartTime) {
		PlanStartTime = planStartTime;
	}

	public String getPlanArriveTime() {
		return PlanArriveTime;
	}

	public void setPlanArriveTime(String planArriveTime) {
		PlanArriveTime = planArriveTime;
	}

	public String getActualStartTime() {
		return ActualStartTime;
	}

	public void setActualStartTime(String actualStartTime) {
		ActualStartTime = actualStartTime;
	}

	public String getStartCityCode() {
		return StartCityCode;
	}

	public void setStartCityCode(String startCityCode) {
		StartCityCode = startCityCode;
	}

	public String getArriveCityCode() {
		return ArriveCityCode;
	}

	public void setArriveCityCode(String arriveCityCode) {
		ArriveCityCode = arriveCityCode;
	}

	public String getIsCancel() {
		return IsCancel;
	}

	public void setIsCancel(String isCancel) {
		IsCancel = isCancel;
	}

	public String getIsDelay() {
		return IsDelay;
	}

	public void setIsDelay(String isDelay) {
		IsDelay = isDelay;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

	public String getStartCityName() {
		return StartCityName;
	}

	public void setStartCityName(String startCityName) {
		StartCityName = startCityName;
	}

	public String getArriveCityName() {
		return ArriveCityName;
	}

	public void setArriveCityName(String arriveCityName) {
		ArriveCityName = arriveCityName;
	}

	public String getInTime() {
		return InTime;
	}

	public void setInTime(String inTime) {
		InTime = inTime;
	}

	public String getExpectStartTime() {
		return ExpectStartTime;
	}

	public void setExpectStartTime(String expectStartTime) {
		ExpectStartTime = expectStartTime;
	}

	public String getExpectArriveTime() {
		return ExpectArriveTime;
	}

	public void setExpectArriveTime(String expectArriveTime) {
		ExpectArriveTime = expectArriveTime;
	}

	public String getFlyType() {
		return FlyType;
	}

	public void setFlyType(String flyType) {
		FlyType = flyType;
	}

	public String getActualArriveTime() {
		return ActualArriveTime;
	}

	public void setActualArriveTime(String actualArriveTime) {
		ActualArriveTime = actualArriveTime;
	}

	/**
	 * Returns the same static CREATOR instance as the public field, for code that prefers a method
	 * over direct field access.
	 */
	public static Parcelable.Creator<AirInfo> getCREATOR() {
		return CREATOR;
	}

	@Override
	public int describeContents() {
		// Zero declares that the flattened contents hold no file descriptors, which fits because
		// every field is a String.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write sequence defines the parcel layout; createFromParcel must read the same
		// eighteen fields in the same order. Android's writeString accepts null, and readString
		// gives null back for it, so unset fields survive the round trip as null.
		dest.writeString(FlightID);
		dest.writeString(CalSign);
		dest.writeString(AcfType);
		dest.writeString(FlyType);
		dest.writeString(PlanStartTime);
		dest.writeString(PlanArriveTime);
		dest.writeString(ActualStartTime);
		dest.writeString(ActualArriveTime);
		dest.writeString(StartCityCode);
		dest.writeString(ArriveCityCode);
		dest.writeString(IsCancel);
		dest.writeString(IsDelay);
		dest.writeString(CompanyName);
		dest.writeString(StartCityName);
		dest.writeString(ArriveCityName);
		dest.writeString(InTime);
		dest.writeString(ExpectStartTime);
		dest.writeString(ExpectArriveTime);
	}

	public static final Parcelable.Creator<AirInfo> CREATOR = new Parcelable.Creator<AirInfo>() {

		@Override
		public AirInfo createFromParcel(Parcel source) {
			// The reader assigns the private fields directly, which the anonymous class may do
			// because it is nested inside AirInfo, so no setter logic runs during unparceling.
			AirInfo model = new AirInfo();
			model.FlightID=source.readString();
			model.CalSign=source.readString();
			model.AcfType=source.readString();
			model.FlyType=source.readString();
			model.PlanStartTime=source.readString();
			model.PlanArriveTime=source.readString();
			model.ActualStartTime=source.readString();
			model.ActualArriveTime=source.readString();
			model.StartCityCode=source.readString();
			model.ArriveCityCode=source.readString();
			model.IsCancel=source.readString();
			model.IsDelay=source.readString();
			model.CompanyName=source.readString();
			model.StartCityName=source.readString();
			model.ArriveCityName=source.readString();
			model.InTime=source.readString();
			model.ExpectStartTime=source.readString();
			model.ExpectArriveTime=source.readString();
			return model;
		}

		@Override
		public AirInfo[] newArray(int size) {
			// Returns an array of the requested size with every slot null; Parcel uses this when
			// it rebuilds typed arrays of AirInfo.
			return new AirInfo[size];
		}
	};
}
