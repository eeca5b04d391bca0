package com.nhn.hangame.android.nomad.myinfo.model;

/**
 * 결제 내역의 한 건: 아이템 이름, 결제 일시, 가격.
 */
public class PaymentRecord {
	public String itemName;
	public String dateTime;
	public String price;
}
