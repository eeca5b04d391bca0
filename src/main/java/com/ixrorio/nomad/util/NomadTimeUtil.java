package com.ixrorio.nomad.util;

import android.content.Context;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Display forms of the server's "yyyyMMddHHmmss" times (messages, last login). The words (am/pm,
 * today, yesterday, weekdays) are string resources looked up by name.
 */
public class NomadTimeUtil {
	private static final String TIME_FORMAT = "yyyyMMddHHmmss";
	private static final String DAY_FORMAT = "yyyy.MM.dd";
	private static final String[] WEEKDAYS = { "nomad_base_msg_time_sunday", "nomad_base_msg_time_monday",
			"nomad_base_msg_time_tuesday", "nomad_base_msg_time_wendesday", "nomad_base_msg_time_thursday",
			"nomad_base_msg_time_friday", "nomad_base_msg_time_saturday" };

	public static String getNowChattingTime() {
		return new SimpleDateFormat(TIME_FORMAT).format(new Date());
	}

	/**
	 * The day of a time as "yyyy.MM.dd", or "" when the time cannot be read.
	 */
	public static String getChattingDay(String time) {
		Calendar calendar = parse(time);
		return calendar == null ? "" : new SimpleDateFormat(DAY_FORMAT).format(calendar.getTime());
	}

	/**
	 * The time of day with the am/pm word, e.g. "오후 3:07"; "" when the time cannot be read.
	 */
	public static String getChattingTime(Context context, String time) {
		Calendar calendar = parse(time);
		if (calendar == null) {
			return "";
		}
		String amPm = StringUtil.getFormatString(context,
				calendar.get(Calendar.AM_PM) == Calendar.AM ? "nomad_base_msg_time_am" : "nomad_base_msg_time_pm");
		int hour = calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR);
		return amPm + " " + hour + ":" + String.format("%02d", calendar.get(Calendar.MINUTE));
	}

	/**
	 * Today gives the time of day when showTime is set, else the word for today; yesterday gives
	 * its word; the five days before give the weekday's name; older days give "yyyy.MM.dd".
	 */
	public static String getCommonTime(Context context, String time, boolean showTime) {
		Calendar calendar = parse(time);
		if (calendar == null) {
			return "";
		}
		Calendar day = Calendar.getInstance();
		day.setTime(calendar.getTime());
		clearTime(day);
		Calendar today = Calendar.getInstance();
		clearTime(today);
		long days = Math.round((today.getTimeInMillis() - day.getTimeInMillis()) / (24 * 60 * 60 * 1000.0));

		if (days == 0) {
			return showTime ? getChattingTime(context, time) : StringUtil.getFormatString(context, "nomad_base_msg_time_today");
		} else if (days == 1) {
			return StringUtil.getFormatString(context, "nomad_base_msg_time_yesterday");
		} else if (days > 1 && days < 7) {
			return StringUtil.getFormatString(context, WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY]);
		}
		return new SimpleDateFormat(DAY_FORMAT).format(calendar.getTime());
	}

	/**
	 * Reads the leading "yyyyMMddHHmmss" of the text; null when there is none.
	 */
	private static Calendar parse(String time) {
		if (time == null) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT);
		format.setLenient(false);
		Date date = format.parse(time, new ParsePosition(0));
		if (date == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	private static void clearTime(Calendar calendar) {
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}
}
