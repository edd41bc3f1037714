/*
 * Holds one company's taxi counts and derives the on-duty share from the on-duty and off-duty
 * counts. No setter exists for the rate; getOnDutyRate recomputes and caches it on each call, and
 * the pattern overload formats that same value.
 */
package cn.org.garrorel.xxt.service;

import java.text.DecimalFormat;

public class DriverStatVO {
	static final int COMPANY_TYPE_BRANCH = 0;
	static final int COMPANY_TYPE_CORPORATION = 1;
	
	String company;
	Integer taxiCount;
	Integer onDutyCount;
	Integer offDutyCount;
	
	Float onDutyRate;
	
	Integer companyType;

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public Integer getTaxiCount() {
		return taxiCount;
	}

	public void setTaxiCount(Integer taxiCount) {
		this.taxiCount = taxiCount;
	}

	public Integer getOnDutyCount() {
		return onDutyCount;
	}

	public void setOnDutyCount(Integer onDutyCount) {
		this.onDutyCount = onDutyCount;
	}

	public Integer getOffDutyCount() {
		return offDutyCount;
	}

	public void setOffDutyCount(Integer offDutyCount) {
		this.offDutyCount = offDutyCount;
	}

	public Integer getCompanyType() {
		return companyType;
	}

	public void setCompanyType(Integer companyType) {
		this.companyType = companyType;
	}

	public Float getOnDutyRate() {
		// Both counts must be set before this call, because unboxing a null Integer throws
		// NullPointerException. Example: 30 on duty and 10 off gives 30 / 40 = 0.75, and a total
		// of 0 yields 0 instead of dividing by zero.
		int dutyCount = onDutyCount + offDutyCount;
		onDutyRate = dutyCount == 0 ? 0f : (float)onDutyCount / dutyCount;
		return onDutyRate;
	}
	
	public String getOnDutyRate(String pattern) {
		// pattern is a DecimalFormat pattern: "0.00" renders 0.75 as "0.75" and "#%" renders it as
		// "75%".
		DecimalFormat df = new DecimalFormat(pattern);
		return df.format(getOnDutyRate());
	}

	
}
