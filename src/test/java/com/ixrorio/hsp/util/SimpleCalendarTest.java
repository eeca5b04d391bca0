package com.ixrorio.hsp.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SimpleCalendarTest {

	/** The reports' time stamps keep their date past the table's last year, 2029. */
	@Test
	public void timesFrom2030OnKeepTheirDate() {
		// 2031-03-01 00:00 in Korea
		assertEquals("20310301000000", new SimpleCalendar(9, 1930057200000L).toString14());
	}
}
