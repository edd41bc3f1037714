/*
 * Date helpers for travel status text. They parse timestamps in the form year-M-d H:mm:ss,
 * reformat them, measure gaps in milliseconds and write gaps out as day/hour/minute/second text.
 * getFlyStatus and getTrainStatus chain these helpers: they use the actual time unless it contains
 * 0001, and otherwise the expected time. They subtract that time from the planned time with
 * compare, and a negative gap becomes a 晚点 label built by msToDayHourMinute.
 */
package cn.org.garrorel.xxt.utils;

import cn.org.garrorel.xxt.model.AirInfo;
import cn.org.garrorel.xxt.model.TrainInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期计算帮助类
 * 
 */
public class DateTimeUtil {

	/**
	 * Joins the year with a zero-padded month and day and no separators, e.g. 2013, 5, 7 gives
	 * 20130507.
	 */
	public static String toShortDate(int ayear, int amonth, int aday) {
		String strDate = String.valueOf(ayear);
		if (amonth < 10) {
			strDate += "0" + String.valueOf(amonth);
		} else {
			strDate += String.valueOf(amonth);
		}
		if (aday < 10) {
			strDate += "0" + String.valueOf(aday);
		} else {
			strDate += String.valueOf(aday);
		}
		return strDate;
	}
	
	/**
	 * Returns null if parsing fails, e.g. "2013-5-7 9:05:00" becomes "2013-05-07".
	 */
	public static String getDateString(String strDateTime) {
		DateFormat format1 = new SimpleDateFormat("yyyy-M-d H:mm:ss");
		DateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
		Date date;
		String strDate = null;
		try {
			date = format1.parse(strDateTime);
			strDate = format2.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return strDate;
	}
	
	/**
	 * Parses like getDateString but keeps the 24-hour time, e.g. "2013-5-7 9:05:00" gives "09:05".
	 */
	public static String getHourMinuteString(String strDateTime) {
		DateFormat format1 = new SimpleDateFormat("yyyy-M-d H:mm:ss");
		DateFormat format2 = new SimpleDateFormat("HH:mm");
		Date date;
		String strDate = null;
		try {
			date = format1.parse(strDateTime);
			strDate = format2.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return strDate;
	}

	/**
	 * Returns date1 minus date2 in milliseconds, so the result is negative when strDate1 is
	 * earlier. Any failure, including null input, also returns -1, the same value as a real 1 ms
	 * gap.
	 */
	public static long compare(String strDate1, String strDate2) {
		DateFormat df1 = new SimpleDateFormat("yyyy-M-d H:mm:ss");
		Date date1;
		Date date2;
		long diff = -1;
		try {
			date1 = df1.parse(strDate1);
			date2 = df1.parse(strDate2);
			diff = date1.getTime() - date2.getTime();
		} catch (Exception e) {
		}
		return diff;
	}

	/**
	 * The result is positive while the time is still ahead. Only ParseException is caught here,
	 * and it maps to -1.
	 */
	public static long compareToNow(String strDateTime) {
		DateFormat format1 = new SimpleDateFormat("yyyy-M-d H:mm:ss");
		Date date;
		try {
			date = format1.parse(strDateTime);
			Calendar ca = Calendar.getInstance();

			// 得到当前的前日期、时间  
			Date nowDateTime = ca.getTime();
			return date.getTime() - nowDateTime.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return -1;
		}
		
	}

	/**
	 * 时间跨度转换为毫秒
	 * 
	 * @param day
	 * @param hour
	 * @param minute
	 * @param second
	 * @return
	 */
	public static long spanTimeToMillisecond(int day, int hour, int minute,
			int second) {
		// The seconds are summed as an int before widening, so the span must stay below about
		// 24855 days. E.g. 1 day, 2 h, 3 min, 4 s gives 93784 s, which is 93784000 ms.
		int second1 = minute * 60 + second;
		second1 += hour * 3600 + day * 24 * 3600;
		return second1 * 1000L;
	}
	
	public static boolean isNullDate(String strDate)
	{
		// Any string that contains 0001 counts as the empty date.
		return strDate.indexOf("0001") > -1;
	}
	
	public static String msToDayHourMinute(long milsecond) {
		// The sign is dropped, so a negative delay from compare can be passed in directly.
		if (milsecond < 0) milsecond = 0 - milsecond;
		long second = milsecond / 1000;
		long day = second / (24 * 3600);
		
		second = second % (24 * 3600);
		long hour = second / 3600;
		
		second = second % 3600;
		long minute = second / 60;		
		second = second % 60;
		// Only nonzero units are appended, e.g. 3723000 ms gives 1时2分3秒, and a gap under one
		// second gives an empty string.
		StringBuilder builder = new StringBuilder(64);
		if (day > 0) {
			builder.append(day + "天");
		}
		if (hour > 0) {
			builder.append(hour + "时");
		}
		if (minute > 0) {
			builder.append(minute + "分");
		}
		if (second > 0) {
			builder.append(second + "秒");
		}
		return builder.toString();
	}
	
	/**
	 * 获取航班到达或起飞状态 
	 * @param info
	 * @param vStartFromGZ
	 * 
	 * @return 【取消】 【晚点2分】 【正点】
	 */
	public static String getFlyStatus(AirInfo info, boolean vStartFromGZ)
	{
		String strStatus;
		// parseBoolean is true only for "true" in any letter case, so null or any other text
		// counts as not cancelled.
		boolean isCancel = Boolean.parseBoolean(info.getIsCancel());
		if (isCancel)
			strStatus = "取消";
		else if (vStartFromGZ) {
			String strActualTime = info.getActualStartTime();	
			String strExpectTime = info.getExpectStartTime();
			String strPlanTime = info.getPlanStartTime();
			if (!DateTimeUtil.isNullDate(strActualTime)) {		
				// Plan minus actual is negative when the actual time is later. E.g. plan 10:00 and
				// actual 10:25 give -1500000 ms, which becomes 晚点25分; equal or earlier times show
				// 正点.
				long diffTime = DateTimeUtil.compare(strPlanTime, strActualTime);
				if (diffTime < 0) {
					String delayTime = DateTimeUtil.msToDayHourMinute(diffTime);
					strStatus = "晚点" + delayTime;
				} else {
					strStatus = "正点";
				}
			} else {
				long diffTime = DateTimeUtil.compare(strPlanTime, strExpectTime);
				if (diffTime < 0) {
					String delayTime = DateTimeUtil.msToDayHourMinute(diffTime);
					strStatus = "晚点" + delayTime;
				} else {
					strStatus = "正点";
				}
			}
		} else {
			String strActualTime = info.getActualArriveTime();	
			String strExpectTime = info.getExpectArriveTime();
			String strPlanTime = info.getPlanArriveTime();
			if (!DateTimeUtil.isNullDate(strActualTime)) {		
				long diffTime = DateTimeUtil.compare(strPlanTime, strActualTime);
				if (diffTime < 0) {
					String delayTime = DateTimeUtil.msToDayHourMinute(diffTime);
					strStatus = "晚点" + delayTime;
				} else {
					strStatus = "正点";
				}
			} else {
				long diffTime = DateTimeUtil.compare(strPlanTime, strExpectTime);
				if (diffTime < 0) {
					String delayTime = DateTimeUtil.msToDayHourMinute(diffTime);
					strStatus = "晚点" + delayTime;
				} else {
					strStatus = "正点";
				}
			}
	
		}
		return strStatus;
	}
	
	/**
	 * 获取火车出发状态 
	 * @param info
	 * @param vStartFromGZ
	 * 
	 * @return 【晚点2分】 【正点】 【--】
	 */
	public static String getTrainStatus(TrainInfo info, boolean vStartFromGZ)
	{
		String strStatus;
		if (vStartFromGZ) {
			String strActualTime = info.getStrActulTime();	
			String strExpectTime = info.getStrExpectTime();
			String strPlanTime = info.getStrPlanTime();
			if (!DateTimeUtil.isNullDate(strActualTime)) {		
				long diffTime = DateTimeUtil.compare(strPlanTime, strActualTime);
				if (diffTime < 0) {
					String delayTime = DateTimeUtil.msToDayHourMinute(diffTime);
					strStatus = "晚点" + delayTime;
				} else {
					strStatus = "正点";
				}
			} else {
				long diffTime = DateTimeUtil.compare(strPlanTime, strExpectTime);
				if (diffTime < 0) {
					String delayTime = DateTimeUtil.msToDayHourMinute(diffTime);
					strStatus = "晚点" + delayTime;
				} else {
					strStatus = "正点";
				}
			}
		} else {
			// When vStartFromGZ is false, no times are compared and the status is always --.
			strStatus = "--";
		}
		return strStatus;
	}
}
