package com.ixrorio.hsp.payment.model;

import com.ixrorio.hsp.payment.constant.PaymentConstant;

/**
 * 미지급 아이템 확인 결과. status 0 is a shop server answer; remain is then 0 when undelivered
 * items exist (CHECK_ITEM_TRUE). Any other status is an error code, with remain CHECK_ITEM_FALSE.
 */
public class CheckProductResponse {
	public final int status;
	public final int remain;

	public CheckProductResponse(int status) {
		this(status, PaymentConstant.CHECK_ITEM_FALSE);
	}

	public CheckProductResponse(int status, int remain) {
		this.status = status;
		this.remain = remain;
	}
}
