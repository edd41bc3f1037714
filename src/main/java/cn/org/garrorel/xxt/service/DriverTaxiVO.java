/*
 * A mutable holder of six String values, each read and written through a plain getter and setter
 * with no checks, so every value stays null until it is set.
 */
package cn.org.garrorel.xxt.service;

public class DriverTaxiVO {
	/**
	 * Fields have package access, so code in the same package can also read and write them without
	 * going through the accessors.
	 */
	String company;
	String plateNo;
	String dutyType;
	String driverName;
	String qualification;
	String dutyTime;

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getPlateNo() {
		return plateNo;
	}

	public void setPlateNo(String plateNo) {
		this.plateNo = plateNo;
	}

	public String getDutyType() {
		return dutyType;
	}

	public void setDutyType(String dutyType) {
		this.dutyType = dutyType;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getQualification() {
		return qualification;
	}

	public void setQualification(String qualification) {
		this.qualification = qualification;
	}

	public String getDutyTime() {
		return dutyTime;
	}

	public void setDutyTime(String dutyTime) {
		this.dutyTime = dutyTime;
	}
}
