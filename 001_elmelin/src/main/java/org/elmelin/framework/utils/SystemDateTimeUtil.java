/*
 * Formats the current time, or a date offset from it, in fixed SimpleDateFormat patterns using the
 * default time zone and locale. Each method builds its own Calendar and formatter, so calls share
 * no state; currentlyTimeA and currentlyTimeB are static, and the others need an instance of this
 * stateless class.
 */
package org.elmelin.framework.utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SystemDateTimeUtil {
	/**
	 * 得到当前时间
	 * 
	 * @return 当前时间,格式YYYY-MM-DD
	 *         HH:MM:SS
	 */
	public static String currentlyTimeA() {
		Calendar cl = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String str = sdf.format(cl.getTime());
		return str;
	}

	/**
	 * 得到当前时间
	 * 
	 * @return 当前时间,格式YYYY年MM月DD日
	 *         HH:MM:SS
	 */
	public static String currentlyTimeB() {
		Calendar cl = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		String str = sdf.format(cl.getTime());
		return str;
	}

	public String currentlyTimeC() {
		Calendar cl = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String str = sdf.format(cl.getTime());
		return str;
	}

	public String currentlyTimeYYMMDD() {
		Calendar cl = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String str = sdf.format(cl.getTime());
		return str;
	}

	public String currentlyTimeYYMM() {
		Calendar cl = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
		String str = sdf.format(cl.getTime());
		return str;
	}

	public String currentlyTimeD(String dataTime) {
		String str = "";
		if (dataTime.equals("")) {
			return str;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			// parse reads only the leading "yyyy-MM-dd HH:mm" part, so reformatting pads single
			// digits and drops trailing seconds. An empty input returns "", and text that cannot
			// be parsed prints the error and also returns "".
			str = String.valueOf(sdf.format(sdf.parse(dataTime)));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return str;
	}

	public String currentlyTimeYear() {
		Calendar cl = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		String str = sdf.format(cl.getTime());
		return str;
	}

	/**
	 * 得下一个月的日期
	 * 
	 * @return
	 */
	public String getNextMonthDate() {
		Calendar cl = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 设置时间格式
		// Calendar.add clamps the day of month, so the 31st becomes the last day of a shorter next
		// month.
		cl.add(Calendar.MONTH, 1);
		String str = sdf.format(cl.getTime());// 设置时间输出value
		return str;
	}

	/**
	 * 得到当前时间之后的日期
	 * 
	 * @param type
	 *            计算类型，传入day，week，month
	 * @param value
	 *            要加的值
	 * @param defult
	 *            value为空时使用的默认值
	 * @return
	 */
	public String getNextDataTime(String type, String value, int defult) {
		// type defaults to "day" when null or empty, and a non-empty value replaces defult; a
		// non-numeric value makes Integer.valueOf throw NumberFormatException, and an unknown type
		// leaves today's date unchanged.
		Calendar cl = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 设置时间格式
		int intTemp = defult;
		if (type == null || type.equals("")) {
			type = "day";
		}
		if (value == null || "".equals(value)) {
		} else {
			intTemp = Integer.valueOf(value);
		}
		if (type.equalsIgnoreCase("day")) {
			cl.add(Calendar.DATE, intTemp);
		} else if (type.equalsIgnoreCase("week")) {
			// add treats each WEEK_OF_MONTH unit as seven days.
			cl.add(Calendar.WEEK_OF_MONTH, intTemp);
		} else if (type.equalsIgnoreCase("month")) {
			cl.add(Calendar.MONTH, intTemp);
		}
		String str = sdf.format(cl.getTime());// 设置时间输出value
		return str;
	}

	/**
	 * Prints the start of the given month and the start of the next one in the current year: "3"
	 * gives year-03-01 00:00:00 to year-04-01 00:00:00, and month 12 rolls over to January of the
	 * following year.
	 */
	public void dd(String strMonth) {
		DecimalFormat df = new DecimalFormat("00");
		String year = currentlyTimeYear();
		String from;
		String to;

		if (df.format(Integer.parseInt(strMonth)).equals("12")) {
			from = year + "-12-01 00:00:00";
			to = String.valueOf(Integer.parseInt(year) + 1)
					+ "-01-01 00:00:00";
		} else {
			from = year + "-" + df.format(Integer.parseInt(strMonth))
					+ "-01 00:00:00";
			to = year + "-" + df.format((Integer.parseInt(strMonth) + 1))
					+ "-01 00:00:00";
		}
		System.out.println("from: " + from);
		System.out.println("to: " + to);
	}

	public static void main(String[] args) {
		SystemDateTimeUtil c = new SystemDateTimeUtil();
		// Prints the date two months ahead; the default of 1 is not used because a value is given.
		System.out.println(c.getNextDataTime("month", "2", 1));
	}

}
