/*
 * A mutable holder of three String values with accessors, plus an ordered list of stops where each
 * stop is a two-element array that addStop appends in call order.
 */
package cn.org.garrorel.xxt.service;

import java.util.ArrayList;
import java.util.List;

public class RunnigBusVO {
	String direction;
	String firstTime;
	String latestTime;
	/** 站点：{站名, 车辆数} */
	List<String[]> stops = new ArrayList<String[]>();

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getFirstTime() {
		return firstTime;
	}

	public void setFirstTime(String firstTime) {
		this.firstTime = firstTime;
	}

	public String getLatestTime() {
		return latestTime;
	}

	public void setLatestTime(String latestTime) {
		this.latestTime = latestTime;
	}

	/**
	 * Returns the live list, so any change a caller makes to it shows up here.
	 */
	public List<String[]> getStops() {
		return stops;
	}

	public void addStop(String busStopName, String busCount) {
		stops.add(new String[] { busStopName, busCount });
	}
}
