/*
 * Converts an epoch millisecond value into calendar fields in a whole-hour offset, formats them as
 * zero-padded digit strings, and separately counts days between two dates. setTime shifts the time
 * by the offset and splits it into whole days and time of day. It then picks the year from a
 * cumulative day table and the month from a month table chosen by isLeafYear. The fields stay zero
 * until setTime runs, and changing gmt leaves them as they are until setTime is called again. The
 * static day-count methods share the month tables and isLeafYear but no instance state.
 */
package com.ixrorio.hsp.util;

import java.util.Calendar;

/**
 * YYYYMMDDHH24MISSmmm 형식의 시간 문자열을 만드는 간단한 달력.
 */
public class SimpleCalendar {
	// 상수
	private static final int MILLISECONDS_PER_HOUR = (1000 * 60 * 60);
	/**
	 * Cumulative day counts indexed by years since 1970, read through datesAfter1970 so that
	 * indices past the end are extended; setTime subtracts the entry for the year before the found
	 * year to get the day within the year.
	 */
	private static final int[] DATES_AFTER_1970 = {365, 730, 1096, 1461, 1826, 2191, 2557, 2922, 3287, 3652, 4018, 4383, 4748, 5113, 5479, 5844
		, 6209, 6574, 6940, 7305, 7670, 8035, 8401, 8766, 9131, 9496, 9862, 10227, 10592, 10957, 11322, 11687, 12052, 12417, 12783, 13148, 13513, 13878, 14244
		, 14609, 14974, 15339, 15705, 16070, 16435, 16800, 17166, 17531, 17896, 18261, 18627, 18992, 19357, 19722, 20088, 20453, 20818, 21183, 21549, 21914};
	/**
	 * Cumulative days at the end of each month of a 365-day year; index 0 stays 0 so the month-1
	 * lookups for January in setTime and getNthDay add nothing.
	 */
	private static final int[] DATES_MONTH = new int[13];
	static {
		DATES_MONTH[1] = 31;
		DATES_MONTH[2] = 59;
		DATES_MONTH[3] = 90;
		DATES_MONTH[4] = 120;
		DATES_MONTH[5] = 151;
		DATES_MONTH[6] = 181;
		DATES_MONTH[7] = 212;
		DATES_MONTH[8] = 243;
		DATES_MONTH[9] = 273;
		DATES_MONTH[10] = 304;
		DATES_MONTH[11] = 334;
		DATES_MONTH[12] = 365;
	}
	/**
	 * Same layout as DATES_MONTH for years where isLeafYear is true, with one more day from
	 * February on.
	 */
	private static final int[] DATES_MONTH_LEAF = new int[13];
	static {
		DATES_MONTH_LEAF[1] = 31;
		DATES_MONTH_LEAF[2] = 60;
		DATES_MONTH_LEAF[3] = 91;
		DATES_MONTH_LEAF[4] = 121;
		DATES_MONTH_LEAF[5] = 152;
		DATES_MONTH_LEAF[6] = 182;
		DATES_MONTH_LEAF[7] = 213;
		DATES_MONTH_LEAF[8] = 244;
		DATES_MONTH_LEAF[9] = 274;
		DATES_MONTH_LEAF[10] = 305;
		DATES_MONTH_LEAF[11] = 335;
		DATES_MONTH_LEAF[12] = 366;
	}
	private static final int GMT_KOREA = 9;

	// 멤버 변수
	private int gmt = GMT_KOREA; // 시간대
	private long time; // millisec
	public int year;
	public int month;
	public int date;
	public int hour;
	public int minute;
	public int second;
	public int milliSecond;

	/**
	 * 생성자.
	 */
	public SimpleCalendar() {
	}

	/**
	 * 생성자.
	 * 
	 * @param gmt
	 */
	public SimpleCalendar(int gmt) {
		this.gmt = gmt;
	}

	/**
	 * 생성자.
	 * 
	 * @param gmt
	 * @param timeInMillis
	 */
	public SimpleCalendar(int gmt, long timeInMillis) {
		this.gmt = gmt;
		setTime(timeInMillis);
	}

	/**
	 * 생성된 시간에 대한 millisecond를 리턴한다.
	 * 
	 * @return
	 */
	public long getTime() {
		return time;
	}

	/**
	 * 현재 시간으로 설정한다.
	 */
	public void setTime() {
		setTime(System.currentTimeMillis());
	}

	/**
	 * 주어진 시간을 설정한다.
	 * 
	 * @param timeInMillis
	 */
	public void setTime(long timeInMillis) {
		this.time = timeInMillis;

		// The offset is added before dividing so that day boundaries fall at local midnight; gmt *
		// MILLISECONDS_PER_HOUR is int arithmetic, and 9 gives 32,400,000.
		long tmp = time + gmt * MILLISECONDS_PER_HOUR;
		long days = tmp / 86400000l;
		long dayTime = tmp % 86400000l;

		// Dividing by 366 gives a low estimate of the year, and the check below raises it by at
		// most one; for days = 400, yearTmp is 1971 and datesAfter1970(1) = 730 is above 399, so
		// the year stays 1971.
		int yearTmp = (int) (days / 366) + 1970;

		// Indices past the table's 60 entries are extended using isLeafYear. A negative local time
		// gives a negative index and throws ArrayIndexOutOfBoundsException.
		if (datesAfter1970(yearTmp - 1970) > days - 1) {
			this.year = yearTmp;
		} else {
			this.year = yearTmp + 1;
		}

		// 해당 년도 안에서의 날수
		days -= datesAfter1970((this.year - 1) - 1970);

		// With days = 400 in 1971 the subtraction above leaves 35; the first month whose
		// cumulative total is at least 35 is month 2 (59), and date becomes 35 - 31 = 4.
		if (isLeafYear(this.year)) {
			for (int i = 1; i <= 12; i++) {
				if (days <= DATES_MONTH_LEAF[i]) {
					month = i;
					break;
				}
			}
			date = (int) days - DATES_MONTH_LEAF[month - 1];
		} else {
			for (int i = 1; i <= 12; i++) {
				if (days <= DATES_MONTH[i]) {
					month = i;
					break;
				}
			}
			date = (int) days - DATES_MONTH[month - 1];
		}

		// For non-negative times dayTime is below 86,400,000, so casting it to int before dividing
		// keeps its value; each remainder step then strips the unit just taken.
		this.hour = (int) dayTime / MILLISECONDS_PER_HOUR;
		dayTime %= MILLISECONDS_PER_HOUR;
		this.minute = (int) dayTime / (1000 * 60);
		dayTime %= 1000 * 60;
		this.second = (int) dayTime / (1000);
		dayTime %= 1000;
		this.milliSecond = (int) dayTime;
	}

	/**
	 * 설정된 시간대를 리턴한다.
	 * 
	 * @return
	 */
	public int getGmt() {
		return gmt;
	}

	/**
	 * 시간대를 설정한다.
	 * 
	 * @param gmt
	 */
	public void setGmt(int gmt) {
		// Only stores the offset; the date fields keep the old zone until setTime runs again.
		this.gmt = gmt;
	}

	/**
	 * 현재 시간대를 사용한다.
	 * 
	 * @return
	 */
	public static SimpleCalendar getInstance() {
		// getRawOffset leaves out daylight saving, and integer division drops fractional hours, so
		// a 5.5-hour zone becomes 5.
		int gmt = Calendar.getInstance().getTimeZone().getRawOffset() / (1000 * 60 * 60);
		SimpleCalendar cal = new SimpleCalendar(gmt, System.currentTimeMillis());
		return cal;
	}
	
	/**
	 * gmt 시간대를 사용한다. (ex. 한국은 gmt 9이다.)
	 * 
	 * @return
	 */
	public static SimpleCalendar getInstance(int gmt) {
		SimpleCalendar cal = new SimpleCalendar(gmt, System.currentTimeMillis());
		return cal;
	}
	
	/**
	 * 두 날짜 사이의 날수를 리턴한다.
	 * 
	 * @param startYear yyyy
	 * @param startMonth mm 
	 * @param startDay dd
	 * @param finishYear yyyy
	 * @param finishMonth mm 
	 * @param finishDay dd
	 * @return 앞선 연도나 월을 입력하면 -1
	 */
	public static int howManyDays(int startYear, int startMonth, int startDay, int finishYear, int finishMonth, int finishDay) {
		// The result stays -1 when finishYear is before startYear. Across years it is the days
		// left after the start date, plus the finish date's day of the year, plus 365 or 366 for
		// each year between. For example, 2023-12-30 to 2024-01-02 gives 1 + 2 = 3.
		int days = -1;
		if(finishYear == startYear) {
			days = howManyDays(startYear, startMonth, startDay, finishMonth, finishDay);
		} else if(finishYear == startYear + 1) {
			days = getRemainDay(startYear, startMonth, startDay) + getNthDay(finishYear, finishMonth, finishDay);
		} else if(finishYear > startYear + 1) {
			days = getRemainDay(startYear, startMonth, startDay) + getNthDay(finishYear, finishMonth, finishDay);
			for(int i=startYear+1; i<finishYear; i++) {
				days += isLeafYear(i) ? 366 : 365;
			}
		}
		
		return days;
	}
	
	private static int howManyDays(int startYear, int startMonth, int startDay, int finishMonth, int finishDay) {
		int days = -1;
		// A same-month result is negative when finishDay comes before startDay, and an earlier
		// finishMonth keeps -1. For example, January 30 to March 2 of 2023 gives 31 - 30 + 2 plus
		// February's 28, which is 31.
		if(finishMonth == startMonth) {
			days = finishDay - startDay;
		} else if(finishMonth == startMonth + 1) {
			days = getLastDay(startYear, startMonth) - startDay + finishDay;
		} else if(finishMonth > startMonth + 1) {
			days = getLastDay(startYear, startMonth) - startDay + finishDay;
			for(int i=startMonth+1; i<finishMonth; i++) {
				days += getLastDay(startYear, i);
			}
		}
		return days;
	}
	
	/**
	 * Counts the days after the given day up to year end, not the day itself, so December 30 gives
	 * 1.
	 */
	private static int getRemainDay(int year, int month, int day) {
		int days = getLastDay(year, month) - day;
		for(int i=month+1; i<=12; i++) {
			days += getLastDay(year, i);
		}
		return days;
	}
	
	/**
	 * Gives the one-based day of the year from the preceding months' total: month 3, day 1 in a
	 * 365-day year gives 59 + 1 = 60. A month outside 1 to 12 makes the array index fail.
	 */
	private static int getNthDay(int year, int month, int day) {
		int days = 0;
		if(isLeafYear(year)) {
			days += DATES_MONTH_LEAF[month-1];
		} else {
			days += DATES_MONTH[month-1];
		}
		return days + day;
	}
	
	/**
	 * Months outside 1 to 12 return -1, and the callers add that into their sums unchanged.
	 */
	private static int getLastDay(int year, int month) {
		int last = -1;
		switch(month) {
		case 2:
			last = 28;
			if(isLeafYear(year)) last = 29;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			last = 30;
			break;
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			last = 31;
			break;
		}
		return last;
	}
	
	private static int datesAfter1970(int index) {
		if (index < DATES_AFTER_1970.length) {
			return DATES_AFTER_1970[index];
		}
		// Past the table, the count continues year by year from the last total: index 60 adds the
		// length of year 1970 + 60 = 2030 to the last entry.
		int dates = DATES_AFTER_1970[DATES_AFTER_1970.length - 1];
		for (int i = DATES_AFTER_1970.length; i <= index; i++) {
			dates += isLeafYear(1970 + i) ? 366 : 365;
		}
		return dates;
	}

	// DATES_AFTER_1970 표와 맞게 2000년은 윤년으로 보지 않는다.
	private static boolean isLeafYear(int year) {
		return (year != 2000 && year % 4 == 0) ? true : false;
	}

	/**
	 * 문자열로 만들어 준다.
	 */
	public String toString() {
		// The year is appended at its natural width. Every other field is padded to two digits and
		// milliseconds to three, so 7 ms becomes 007 through both checks.
		StringBuilder sbStr = new StringBuilder(18);
		sbStr.append(year);
		if (month < 10)
			sbStr.append('0');
		sbStr.append(month);
		if (date < 10)
			sbStr.append('0');
		sbStr.append(date);
		if (hour < 10)
			sbStr.append('0');
		sbStr.append(hour);
		if (minute < 10)
			sbStr.append('0');
		sbStr.append(minute);
		if (second < 10)
			sbStr.append('0');
		sbStr.append(second);
		if (milliSecond < 100) {
			sbStr.append('0');
		}
		if (milliSecond < 10) {
			sbStr.append('0');
		}
		sbStr.append(milliSecond);
		return sbStr.toString();
	}

	/**
	 * 문자열로 만들어 준다. 형식 : YYYYMMDDHH24
	 */
	public String toString10() {
		// Uses the same padding as toString but stops after the hour.
		StringBuilder sbStr = new StringBuilder(11);
		sbStr.append(year);
		if (month < 10)
			sbStr.append('0');
		sbStr.append(month);
		if (date < 10)
			sbStr.append('0');
		sbStr.append(date);
		if (hour < 10)
			sbStr.append('0');
		sbStr.append(hour);
		return sbStr.toString();
	}

	/**
	 * 문자열로 만들어 준다. 형식 : YYYYMMDDHH24MI
	 */
	public String toString12() {
		StringBuilder sbStr = new StringBuilder(13);
		sbStr.append(year);
		if (month < 10)
			sbStr.append('0');
		sbStr.append(month);
		if (date < 10)
			sbStr.append('0');
		sbStr.append(date);
		if (hour < 10)
			sbStr.append('0');
		sbStr.append(hour);
		if (minute < 10)
			sbStr.append('0');
		sbStr.append(minute);
		return sbStr.toString();
	}
	
	/**
	 * 문자열로 만들어 준다. 형식 : YYYYMMDDHH24MISS
	 */
	public String toString14() {
		StringBuilder sbStr = new StringBuilder(15);
		sbStr.append(year);
		if (month < 10)
			sbStr.append('0');
		sbStr.append(month);
		if (date < 10)
			sbStr.append('0');
		sbStr.append(date);
		if (hour < 10)
			sbStr.append('0');
		sbStr.append(hour);
		if (minute < 10)
			sbStr.append('0');
		sbStr.append(minute);
		if(second < 10) sbStr.append('0');
		sbStr.append(second);
		return sbStr.toString();
	}
	
	/**
	 * toString과 동일.
	 * 
	 * @return
	 */
	public String toString17() {
		return toString();
	}

	public static void main(String[] args) {
		 System.out.println(getInstance());
		 System.out.println(Calendar.getInstance().toString());
	}

}
