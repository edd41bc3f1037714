/*
 * Holds one parking facility as twenty-one strings and exposes them through getters and setters.
 * These strings cover licence data, name and address parts, capacity, fee details, contact,
 * coordinates and PCard. Each setter stores its argument unchanged, and each getter returns the
 * stored reference. Unlike the other model classes here, it does not implement Parcelable, so it
 * cannot be written to a Parcel directly. It also has only the implicit constructor, so every
 * field starts null.
 */
package cn.org.garrorel.xxt.model;

public class ParkInfo {
	private String License;
	private String ParkName;
	private String ParkAddr;
	private String ParkZipCode;
	private String ParkRegion;
	private String ParkStreet;
	private String ParkType;
	private String ParkSpaceNumber;
	/**
	 * ParkSpaceNumber and LeftSpaceNumber are strings, so a count such as occupied spaces must be
	 * parsed first. The class does not compare the two or require the free count to stay within
	 * the total.
	 */
	private String LeftSpaceNumber;
	private String ParkArea;
	private String FeeType;
	private String FeeStandard;
	/**
	 * Both prices and FeeStandard are kept as the received text, with no currency or number
	 * parsing.
	 */
	private String ParkTempPrice;
	private String ParkMonthPrice;
	private String Contact;
	private String ContactTelePhone;
	private String LicenseDate;
	private String LicenseValidity;
	/**
	 * Longitude and Latitude are strings too, so map or distance code has to convert them to
	 * numbers and deal with null or non-numeric values itself.
	 */
	private String Longitude;
	private String Latitude;
	private String PCard;

	public String getLicense() {
		return License;
	}

	public void setLicense(String license) {
		License = license;
	}

	public String getParkName() {
		return ParkName;
	}

	public void setParkName(String parkName) {
		ParkName = parkName;
	}

	public String getParkAddr() {
		return ParkAddr;
	}

	public void setParkAddr(String parkAddr) {
		ParkAddr = parkAddr;
	}

	public String getParkZipCode() {
		return ParkZipCode;
	}

	public void setParkZipCode(String parkZipCode) {
		ParkZipCode = parkZipCode;
	}

	public String getParkRegion() {
		return ParkRegion;
	}

	public void setParkRegion(String parkRegion) {
		ParkRegion = parkRegion;
	}

	public String getParkStreet() {
		return ParkStreet;
	}

	public void setParkStreet(String parkStreet) {
		ParkStreet = parkStreet;
	}

	public String getParkType() {
		return ParkType;
	}

	public void setParkType(String parkType) {
		ParkType = parkType;
	}

	public String getParkSpaceNumber() {
		return ParkSpaceNumber;
	}

	public void setParkSpaceNumber(String parkSpaceNumber) {
		ParkSpaceNumber = parkSpaceNumber;
	}

	public String getLeftSpaceNumber() {
		return LeftSpaceNumber;
	}

	public void setLeftSpaceNumber(String leftSpaceNumber) {
		LeftSpaceNumber = leftSpaceNumber;
	}

	public String getParkArea() {
		return ParkArea;
	}

	public void setParkArea(String parkArea) {
		ParkArea = parkArea;
	}

	public String getFeeType() {
		return FeeType;
	}

	public void setFeeType(String feeType) {
		FeeType = feeType;
	}

	public String getFeeStandard() {
		return FeeStandard;
	}

	public void setFeeStandard(String feeStandard) {
		FeeStandard = feeStandard;
	}

	public String getParkTempPrice() {
		return ParkTempPrice;
	}

	public void setParkTempPrice(String parkTempPrice) {
		ParkTempPrice = parkTempPrice;
	}

	public String getParkMonthPrice() {
		return ParkMonthPrice;
	}

	public void setParkMonthPrice(String parkMonthPrice) {
		ParkMonthPrice = parkMonthPrice;
	}

	public String getContact() {
		return Contact;
	}

	public void setContact(String contact) {
		Contact = contact;
	}

	public String getContactTelePhone() {
		return ContactTelePhone;
	}

	public void setContactTelePhone(String contactTelePhone) {
		ContactTelePhone = contactTelePhone;
	}

	public String getLicenseDate() {
		return LicenseDate;
	}

	public void setLicenseDate(String licenseDate) {
		LicenseDate = licenseDate;
	}

	public String getLicenseValidity() {
		return LicenseValidity;
	}

	public void setLicenseValidity(String licenseValidity) {
		LicenseValidity = licenseValidity;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public String getPCard() {
		return PCard;
	}

	/**
	 * The parameter is named card but is stored into PCard as is.
	 */
	public void setPCard(String card) {
		PCard = card;
	}

}
